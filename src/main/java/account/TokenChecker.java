/*
 * Two hooks, one testing a token's validity and one resetting it.
 */
package account;

public interface TokenChecker {

  // 校验Token是否有效
  public boolean isValid();

  // 重设token
  public void reset();
}
