/*
 * Login kinds, plus fromCode to turn an integer code into one of them.
 */
package account;

public enum LoginType {
    Unkonw, Phone, TorbedorId, Forget, AuthCode,
    ThirdPlatformWeixin, ThirdPlatformQQ, ThirdPlatformWeibo,
    ChangePwd, BundPhone, PhoneBind, Email;

    /**
     * Codes 0 to 11 follow declaration order, so fromCode(n) equals values()[n] there. Any other
     * code, negative or above 11, falls back to Unkonw.
     */
    public static LoginType fromCode(int code) {
       switch (code) {
           case 0: return LoginType.Unkonw;
           case 1: return LoginType.Phone;
           case 2: return LoginType.TorbedorId;
           case 3: return LoginType.Forget;
           case 4: return LoginType.AuthCode;

           case 5: return LoginType.ThirdPlatformWeixin;
           case 6: return LoginType.ThirdPlatformQQ;
           case 7: return LoginType.ThirdPlatformWeibo;
           case 8: return LoginType.ChangePwd;
           case 9: return LoginType.BundPhone;
           case 10: return LoginType.PhoneBind;
           case 11: return LoginType.Email;
       }
       return LoginType.Unkonw;
    }
}
