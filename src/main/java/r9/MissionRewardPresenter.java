/*
 * Fetches the task list through the nested repository and hands the view only the groups that have
 * tasks. The view field is set at construction and cleared by onDestroy; both callbacks check it,
 * so replies that arrive after onDestroy are dropped. The repository builds a parameter map for
 * each request and signs it with buildSignedHeaders. It then passes the sign, client and timestamp
 * plus the same values as separate arguments to the matching MissionApi method.
 */
package r9;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.active.bean.MissionDetailBean;
import com.torbedor.iReader.active.bean.MissionGiftRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardItemBean;
import com.torbedor.iReader.active.bean.MissionRewardTaskBean;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.nativeBookStore.model.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import api.ApiCall;
import api.ApiCallback;
import api.ApiResponse;
import app.campaign.MissionApi;
import locale.LocaleUtil;
import network.BaseApiRepository;
import network.SignedHeaders;
import q9.MissionRewardView;

/**
 * Loads the user's task list (GET /itask/utask/list) for the task page. Results for a page that
 * has gone away are dropped.
 */
public class MissionRewardPresenter {

    public MissionRewardView view;
    public final MissionRepository repository = new MissionRepository();

    public MissionRewardPresenter(MissionRewardView view) {
        this.view = view;
    }

    public void loadData() {
        repository.fetchTaskList().enqueue(new ApiCallback<Result<MissionRewardBean>>() {
            @Override
            public void onResponse(ApiCall<Result<MissionRewardBean>> call, ApiResponse<Result<MissionRewardBean>> response) {
                // A reply that arrives after onDestroy finds view null and is ignored.
                if (view == null) {
                    return;
                }
                Result<MissionRewardBean> result = response.body();
                // A missing reply body, a result that is not OK and a missing payload all end in
                // the same onLoadFailed.
                if (result == null || !result.isOk() || result.body == null) {
                    view.onLoadFailed();
                    return;
                }
                // Null groups and groups with a null or empty task list are dropped. For example,
                // three groups where one has tasks [] leave two for the view. A null list gives an
                // empty list and still counts as success.
                List<MissionRewardItemBean> groups = new ArrayList<>();
                if (result.body.list != null) {
                    for (MissionRewardItemBean group : result.body.list) {
                        if (group != null && group.tasks != null && !group.tasks.isEmpty()) {
                            groups.add(group);
                        }
                    }
                }
                // The whole bean goes along with the filtered groups, so the view keeps the fields
                // outside list.
                view.onLoadSuccess(result.body, groups);
            }

            @Override
            public void onFailure(ApiCall<Result<MissionRewardBean>> call, Throwable t) {
                if (view != null) {
                    view.onLoadFailed();
                }
            }
        });
    }

    public void onDestroy() {
        view = null;
    }

    /**
     * Signs and sends the {@link MissionApi} requests. Every request names the user, the app
     * version, the channel, the device, the locale and the area; the signed map holds the same
     * names and values as the query.
     */
    public static class MissionRepository extends BaseApiRepository<MissionApi> {

        @Override
        public Class<MissionApi> getApiClass() {
            return MissionApi.class;
        }

        /**
         * An empty string instead of null keeps the signed map and the query argument equal when
         * no user name is set.
         */
        private static String userName() {
            String name = Account.getInstance().getUserName();
            return name == null ? "" : name;
        }

        /**
         * This is the default locale's country code, which is empty for a locale without a
         * country.
         */
        private static String area() {
            return Locale.getDefault().getCountry();
        }

        public ApiCall<Result<MissionRewardBean>> fetchTaskList() {
            // userName, area and locale are read once into locals, so the signed map and the call
            // arguments carry the same values even if the sources change between reads.
            String userName = userName();
            String area = area();
            String locale = LocaleUtil.getLocale();
            Map<String, String> params = new HashMap<>();
            params.put("user_name", userName);
            params.put("version_id", Device.VERSION_ID);
            params.put("channel_id", Device.CUSTOMER_ID);
            params.put("device", DeviceInfor.DEVICE_MODEL);
            params.put("locale", locale);
            params.put("area", area);
            // The map holds the same six names and values that the query carries, which is what
            // the signature covers.
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().getRewardTaskList(headers.sign, headers.client, headers.timestamp,
                    userName, Device.VERSION_ID, Device.CUSTOMER_ID, DeviceInfor.DEVICE_MODEL, locale, area);
        }

        public ApiCall<Result<MissionDetailBean>> fetchGiftList(String taskId) {
            String userName = userName();
            Map<String, String> params = new HashMap<>();
            params.put("user_name", userName);
            params.put("task_id", String.valueOf(taskId));
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().getGiftList(headers.sign, headers.client, headers.timestamp, userName, taskId);
        }

        public ApiCall<Result<MissionRewardTaskBean>> fetchTaskInfo(String taskId) {
            String userName = userName();
            String area = area();
            String locale = LocaleUtil.getLocale();
            Map<String, String> params = new HashMap<>();
            params.put("task_id", String.valueOf(taskId));
            params.put("area", area);
            params.put("channel_id", Device.CUSTOMER_ID);
            params.put("locale", locale);
            params.put("device", DeviceInfor.DEVICE_MODEL);
            // register_type is always empty here, both in the signed map and as the matching ""
            // argument to the call.
            params.put("register_type", "");
            params.put("user_name", userName);
            params.put("version_id", Device.VERSION_ID);
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().getRewardTaskInfo(headers.sign, headers.client, headers.timestamp, taskId,
                    area, Device.CUSTOMER_ID, locale, DeviceInfor.DEVICE_MODEL, "", userName, Device.VERSION_ID);
        }

        public ApiCall<Result<MissionGiftRewardBean>> claimGift(String taskId, String giftId) {
            String userName = userName();
            String area = area();
            String locale = LocaleUtil.getLocale();
            Map<String, String> params = new HashMap<>();
            params.put("area", area);
            params.put("channel_id", Device.CUSTOMER_ID);
            params.put("task_id", String.valueOf(taskId));
            params.put("gift_id", String.valueOf(giftId));
            params.put("locale", locale);
            // The device model is sent as phone_type here, not as device the way the list and info
            // requests send it.
            params.put("phone_type", DeviceInfor.DEVICE_MODEL);
            params.put("register_type", "");
            params.put("user_name", userName);
            params.put("version_id", Device.VERSION_ID);
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().claimGiftReward(headers.sign, headers.client, headers.timestamp, area,
                    Device.CUSTOMER_ID, taskId, giftId, locale, DeviceInfor.DEVICE_MODEL, "", userName, Device.VERSION_ID);
        }

        /**
         * Claims several gifts at once; json is the array of {"task_id", "gift_id"} pairs.
         */
        public ApiCall<Result<List<MissionGiftRewardBean>>> claimGifts(String json) {
            String userName = userName();
            String area = area();
            String locale = LocaleUtil.getLocale();
            Map<String, String> params = new HashMap<>();
            params.put("area", area);
            params.put("channel_id", Device.CUSTOMER_ID);
            // The batch string is signed and sent exactly as the caller passed it, so its format
            // is the caller's responsibility.
            params.put("json", json);
            params.put("locale", locale);
            params.put("phone_type", DeviceInfor.DEVICE_MODEL);
            params.put("register_type", "");
            params.put("user_name", userName);
            params.put("version_id", Device.VERSION_ID);
            SignedHeaders headers = buildSignedHeaders(false, params);
            return getService().batchClaimRewards(headers.sign, headers.client, headers.timestamp, area,
                    Device.CUSTOMER_ID, json, locale, DeviceInfor.DEVICE_MODEL, "", userName, Device.VERSION_ID);
        }
    }
}
