package com.torbedor.iReader.Plug.Search;

/**
 * Told when the host has finished clearing a shelf book whose file is gone.
 */
public interface ClearInvalidBookListener {
    void ClearInvalidBookFinish(boolean cleared);
}
