/*
 * Pairs an account string with a login type decoded from an int code.
 */
package account;

public class LoginIdentity {

  public String account;
  public LoginType loginType;


  public LoginIdentity(String account, int type) {
    this.account = account;
    this.loginType = LoginType.fromCode(type);
  }
}
