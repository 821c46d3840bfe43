/*
 * Runs on the main thread: hides the progress dialog and shows the outcome of a processing task.
 * It chooses an empty dialog or a list dialog depending on what the TaskResult holds.
 */
package com.torbedor.iReader.app;

import app.processing.ProcessingDialog;
import app.processing.ProcessingEmptyDialog;
import app.processing.ProcessingItem;
import app.task.TaskResult;
import app.ui.dialog.ZyBaseDialog;

public class ProcessingResultTask implements Runnable {

    public final TaskResult<ProcessingItem[]> result;

    public final ProcessingCallback outer;

    public ProcessingResultTask(ProcessingCallback processingCallback, TaskResult<ProcessingItem[]> result) {
        this.outer = processingCallback;
        this.result = result;
    }

    @Override
    public void run() {
        APP.hideProgressDialog();
        ZyBaseDialog dialog;
        // A null result, null data or zero items all lead to the empty dialog. Otherwise the
        // fourth argument marks a partial list: 10 items out of a total of 25 gives true, and 25
        // out of 25 gives false.
        if (result == null || result.data == null || result.data.length == 0) {
            dialog = new ProcessingEmptyDialog(
                    APP.getCurrActivity(),
                    outer.names,
                    outer.listener
            );
        } else {
            dialog = new ProcessingDialog(
                    APP.getCurrActivity(),
                    result.data,
                    outer.names,
                    result.data.length < result.total,
                    outer.listener
            );
        }
        dialog.show();
    }

}
