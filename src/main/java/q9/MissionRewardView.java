package q9;

import com.torbedor.iReader.active.bean.MissionRewardBean;
import com.torbedor.iReader.active.bean.MissionRewardItemBean;

import java.util.List;

/**
 * The task list page as {@link r9.MissionRewardPresenter} drives it.
 */
public interface MissionRewardView {

    void onLoadFailed();

    void onLoadSuccess(MissionRewardBean dataBean, List<MissionRewardItemBean> missionLists);
}
