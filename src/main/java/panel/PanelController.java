package panel;

/**
 * Controller of the home screen's slide-in panel. The home screen keeps a field for it but opens
 * no panel.
 */
public class PanelController {
}
