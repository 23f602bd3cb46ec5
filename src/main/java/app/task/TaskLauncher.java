/*
 * Starts one HttpRequestTask per execute call, handing it the callback and the response class
 * before the params are submitted.
 */
package app.task;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

import callback.ResultCallback;
import net.jalvovia.HttpRequestTask;
import request.TaskParams;
import response.ResponseBase;

public class TaskLauncher<T extends ResponseBase> {
    private Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    public void execute(TaskParams params, ResultCallback<T> callback, Class<T> clazz) {
        HttpRequestTask<T> task = new HttpRequestTask<T>();
        task.setListener(callback);
        task.setResponseType(clazz);

        // With an executor set, tasks run in parallel on the AsyncTask thread pool. With none set,
        // execute() is used instead.
        if (executor != null) {
            task.executeOnExecutor(executor, params);
        } else {
            task.execute(params);
        }
    }
}
