/*
 * Sends a third-party account binding request over HTTP and reports the outcome through the
 * inherited listener. bindAccountFull checks its inputs, signals start, resets inherited state,
 * builds signed parameters and posts them. The response arrives in listener2: event type 5 is
 * parsed into success or failure, and event type 0 becomes a failure with code -1. If the
 * inherited isValid check fails when a response arrives, the listener receives a cancel instead.
 */
package account;

import android.text.TextUtils;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.net.OnHttpEventListener;

import java.util.Map;

import network.HttpEvent;
import locale.LocaleUtil;
import net.jalvovia.AppHttpClient;

import org.json.JSONObject;

public class ThirdPartyBind extends BindAccountTask{

	public static final int RESULT_OK = 0;

	/**
	 * 绑定第三方账号
	 * @param userName 当前用户名
	 * @param oauthType 第三方登录类型
	 * @param oauthId 第三方登录账号id
	 */
	@Override
	public void bindAccountFull(String userName, int oauthType, String oauthId, String SOD, String nick, String headPic, String data){
		// userName, oauthId and SOD must all be non-empty; otherwise onBundCancel is reported and
		// nothing is sent.
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(oauthId) && !TextUtils.isEmpty(SOD)){
			if(listener!=null){
				listener.onBundStart();
			}
			reset();
			try {
				//生成参数
				Map<String, String> params = buildBindParams(userName, oauthType, oauthId, SOD, nick, headPic, data);
				// A new client is created for each call and wired to listener2, so the response
				// comes back through this object.
				httpClient = new AppHttpClient(listener2);
				String url = URL.appendSessionParams("https://uc.books.example/user/sbind/third");
				httpClient.postWithHeaders(url, params);
			} catch (Exception e) {
				// An exception while building or posting reports failure with code -1 right away.
				if(listener!=null){
					listener.onBundComplete(false, -1);
				}
				e.printStackTrace();
			}
		}else{
			if (listener != null) {
				listener.onBundCancel();
			}
		}
	}

	@Override
	public Map<String, String> buildBindParams(String userName, int oauthType, String oauthId, String SOD, String nick, String headPic, String data) {
		// The base class parameters are extended here, and signParams runs only after every entry
		// has been added.
		Map<String, String> params = super.buildBindParams(userName, oauthType, oauthId, SOD, nick, headPic, data);
		params.put("imei", DeviceInfor.getIMEI());
		params.put("ver", "1.0");
		params.put("channel_id", Device.CUSTOMER_ID);
		params.put("version_id", Device.VERSION_ID);
		params.put("device", DeviceInfor.DEVICE_MODEL);
		// user_name comes from the Account singleton, not from the userName argument.
		params.put("user_name", Account.getInstance().getUserName());
		params.put("is_bindme", "1");
		params.put("locale", LocaleUtil.getLocale());
		// is_mergeme is added only when the inherited bindMe flag is set.
		if (bindMe) {
			params.put("is_mergeme", "1");
		}
		signParams(params);
		return params;
	}



	public OnHttpEventListener listener2 = new OnHttpEventListener(){
		@Override
		public void onHttpEvent(HttpEvent event, int eventType, Object data) {
			switch(eventType){
			case 5:
				if(!isValid()){
					if(listener!=null){
						listener.onBundCancel();
					}
					return;
				}
				// The code passed to the listener is whatever parseResult left in the inherited
				// field.
				boolean success = parseResult((String) data);
				if(listener!=null){
					listener.onBundComplete(success, code);
				}
				break;
			case 0:
				if(!isValid()){
					if(listener!=null){
						listener.onBundCancel();
					}
					return;
				}
				if(listener!=null){
					listener.onBundComplete(false, -1);
				}
				break;
			}
		}
	};
	
	
	/**
	 * Success means "code" equals 0; optInt also yields 0 when "code" is absent. Unparseable JSON
	 * returns false and leaves code unset here.
	 */
	private boolean parseResult(String json){
		boolean success = false;
		try{
			JSONObject result = new JSONObject(json);
			code = result.optInt("code");
			if(code==RESULT_OK){
				success = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
}
