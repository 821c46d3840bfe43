package reader;

/** The reading screen as its controllers see it: they can set the screen brightness (0 to 1). */
public interface ReadCallback {
    void setBrightness(float val);
}
