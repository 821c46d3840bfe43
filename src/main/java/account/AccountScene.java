/*
 * Three constants naming account scenes; the enum carries no further behaviour.
 */
package account;

public enum AccountScene {
  LOGIN, CHANGE_PWD, BIND_PHONE;
}
