/*
 * Callback taking an int status type; three byte constants are offered as values.
 */
package account;

/**
 * 状态回调接口
 */
public interface StatusCallback {
    byte TYPE_ONE = 0x01;
    byte TYPE_TWO = 0x02;
    byte TYPE_THREE = 0x03;

    /**
     * 设置状态
     */
    void onStatus(int type);
}
