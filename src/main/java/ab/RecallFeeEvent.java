package ab;

/**
 * Asks an open fee window to load its price information again.
 */
public class RecallFeeEvent {
}
