/*
 * Holds one plugin's descriptor: its name, config file name, compatible minimum and maximum
 * versions, own version, main class, notes and file list. Each field starts as an empty string or
 * an empty list, and the key constants hold the field names that match these values.
 */
package plugin.host;

import java.util.ArrayList;

public class PluginConfig
{
    // 配置字段名
    public static final String keyName = "name";
	public static final String keyCfgName = "cfgName";
	public static final String keyMinVersion = "minVersion";
	public static final String keyMaxVersion = "maxVersion";
	public static final String keyVersion = "version";
	public static final String keyMainClass = "mainClass";
	public static final String keyOtherInfo = "otherInfo";
	public static final String keyFileList = "fileList";
	
	/** 插件名 */
	public String name = "";
	/** 配置文件名 */
	public String cfgName = "";
	/** 可兼容的最小版本号 */
	public String minVersion = "";
	/** 可兼容的最大版本号 */
	public String maxVersion = "";
	/** 当前插件的版本号 */
	public String version = "";
	/** 插件主类 */
	public String mainClass = "";
	/** 备注信息 */
	public String otherInfo = "";
	/** 文件列表 */
	public ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
	
	/**
	 * One file belonging to the plugin, with its name and path, both empty by default.
	 */
	public static class FileEntry
	{
		public String fileName = "";
		public String filePath = "";
	}
}
