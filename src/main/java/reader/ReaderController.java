package reader;

/** Drives the reading screen from outside it (none is set on a reader opened from the shelf). */
public class ReaderController {
}
