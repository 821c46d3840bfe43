/*
 * Holds the process-wide solution id, language and locale. getInstance creates the object lazily
 * and fills it from shared preferences, falling back to a CRC-checked backup file when solutionId
 * or language is empty. updateSolution and updateSolutionAndLocale write the fields to preferences
 * first and then to the backup file. The file holds three CRLF-separated key=value lines in the
 * order solutionId, language, locale. getSalesTag reads a separate market region from preferences,
 * falling back to the current language and then to DEFAULT_LANGUAGE.
 */
package account;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.Common;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.SDCARD;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;

import util.StringUtil;

/**
 * 解决方案配置,全局唯一
 * 目前在文件和preference中保存配置.
 */
public class SolutionConfig {
    public static SolutionConfig INSTANCE;
    public static final String DEFAULT_SOLUTION_ID = "66";
    public static final String DEFAULT_LANGUAGE = "US";
    public String solutionId;  //解决方案ID
    public String language; //语言

    public String locale = "";//方案语言

    /**
     * On first use this builds the instance and loads it through init with the application
     * context; the check is not locked.
     */
    public static SolutionConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SolutionConfig();
            INSTANCE.init(APP.getAppContext());
        }
        return INSTANCE;
    }

    public final static String DB_NAME = "ireadersl.db";

    /**
     * 获取AppMarket区域
     * @return
     */
    public static String getSalesTag() {
        // Development builds ignore the stored sales tag and use the test_config_area setting,
        // which defaults to "US".
        if (Util.isDevFlavour()) {
            //开发环境使用测试配置的区域
            return SPHelper.getInstance().getString("test_config_area",DEFAULT_LANGUAGE);
        }

        String salesTag = SPHelper.getInstance().getString("user_sales_tag", "");

        // With no stored tag, an empty language gives "US"; a language of "FR" gives "FR".
        if (TextUtils.isEmpty(salesTag)) {// 如果SP没有，使用当前语言
            if (TextUtils.isEmpty(SolutionConfig.getInstance().getLanguage())) {
                salesTag =  SolutionConfig.DEFAULT_LANGUAGE;
            } else {
                salesTag =  SolutionConfig.getInstance().getLanguage();
            }
        }
        return salesTag;
    }

    /***
     * 获取语言
     * @return
     */
    public String getLanguage() {
        return language;
    }

    public String getLocale() {
        return locale;
    }


    /**
     * 获取解决方案id
     * @return
     */
    public String getSolutionId() {
        //未设置时返回默认方案
        return StringUtil.isEmpty(solutionId)?DEFAULT_SOLUTION_ID:solutionId;
    }

    /**
     * 是否为有效配置
     * @return
     */
    public boolean isValid(){
        // locale is not required, so init skips the file whenever preferences hold both of these
        // values.
        return !StringUtil.isEmpty(solutionId)&&!StringUtil.isEmpty(language);
    }


    /**
     * 从文件加载配置
     */
    public void loadFromFile(){
        if (!SDCARD.isAvailable()){
            return;
        }
        String fileDb = PATH.getBackupDir()+DB_NAME;
        // The read length is the file size minus 2, so a size of 2 or less ends the load with the
        // fields unchanged.
        int dwReadLen = (int) FILE.getSize(fileDb) - 2;
        if(dwReadLen<=0){
            return;
        }
        byte[] pBuf = new byte[dwReadLen];
        try{
            // A negative native result leaves the fields untouched. An exception is only printed,
            // after which decoding continues on the buffer.
            int ret = Common.FileLoadDataCRC(fileDb, pBuf,dwReadLen);
            if (ret<0){
                return;
            }
        }catch(Exception e){
            e.printStackTrace();
        }


        String content = null;
        try {
            content = new String(pBuf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            return;
        }
        String[] aacc = content.split("\r\n");
        // Fewer than two lines leaves the current values. Each value is the text after the first
        // '=', so "solutionId=66" yields "66". A line without '=' keeps the whole line, because
        // indexOf returns -1.
        if(aacc.length<2){
            return;
        }
        //格式: 每行 key=value, 依次为 solutionId、language、locale, 其中 locale 为可选
        solutionId=aacc[0].substring(aacc[0].indexOf('=') + 1);
        language=aacc[1].substring(aacc[1].indexOf('=') + 1);

        // The locale line is optional; when it is missing, locale is cleared to the empty string
        // instead of keeping its old value.
        if(aacc.length>=3){

            locale=aacc[2].substring(aacc[2].indexOf('=') + 1);

        }else{
            locale="";
        }

    }


    /**
     * 将配置保存到文件
     * @return
     */
    public boolean saveToFile(){
        if (!SDCARD.isAvailable()){
            return false;
        }
        String fileDb = PATH.getBackupDir()+DB_NAME;

        StringBuilder strBuilder = new StringBuilder();
        // Lines are written in the same order that loadFromFile reads them back.
        strBuilder.append("solutionId="+solutionId).append("\r\n")
                .append("language="+language).append("\r\n")
                .append("locale="+locale);
        String content = strBuilder.toString();
        byte[] fp;
        try {
            fp = content.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            LOG.E("solution_language","getBytes error");
            return false;
        }
        // A negative native result deletes the target file and reports false.
        int ret = Common.FileSaveDataCRC(fileDb,fp,fp.length);
        if(ret<0){
            FILE.delete(fileDb);
            return false;
        }
        return true;
    }



    /***
     * 保存设置值到preference
     */
    public void saveToPrefs(){
        // These keys must match the ones read in loadFromPrefs.
        SPHelper.getInstance().setString("user_solution_id", solutionId);
        SPHelper.getInstance().setString("user_language", language);
        SPHelper.getInstance().setString("user_locale", locale);
    }

    /***
     * 设置AppMarket区域
     */
    public static void setSalesTag(String salesTag) {
        // Stores the value that getSalesTag returns outside development builds.
        SPHelper.getInstance().setString("user_sales_tag", salesTag);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * 加载配置
     * 1)先从preference中加载配置
     * 2)如果preference中的配置是不完整的,则从文件中加载
     *
     */
    private void init(Context context){
        // Preferences take priority; the backup file is consulted only when they lack solutionId
        // or language.
        loadFromPrefs(context);

        if(!isValid()){
            loadFromFile();
        }
    }

    /**
     * 更新解决方案和语言
     * 并将更新后的配置分别保存到preference和文件
     * @param solutionId
     * @param language
     */
    public void updateSolution(String solutionId,String language){

        // locale is left as it was, but it is still persisted along with the two new values.
        this.solutionId = solutionId;
        this.language = language;
        saveToPrefs();

        // The result of saveToFile is not checked, so a failed file write still leaves preferences
        // updated.
        saveToFile();
    }

    public void setSolutionId(String solutionId) {
        this.solutionId = solutionId;
    }

    /**
     * 更新决方案
     * 并将区域、语言保存到preference和文件
     * @param solutionId
     * @param language
     * @param locale
     */
    public void updateSolutionAndLocale(String solutionId,String language, String locale){

        this.solutionId = solutionId;
        this.language = language;
        this.locale=locale;
        saveToPrefs();

        saveToFile();
    }

    /**
     * 从preference加载配置
     * @param context
     */
    public void  loadFromPrefs(Context context){

        // The empty defaults make isValid false for keys that were never stored, which triggers
        // the file fallback in init.
        solutionId = SPHelper.getInstance().getString("user_solution_id", "");
        language = SPHelper.getInstance().getString("user_language", "");
        locale= SPHelper.getInstance().getString("user_locale", "");

    }
}
