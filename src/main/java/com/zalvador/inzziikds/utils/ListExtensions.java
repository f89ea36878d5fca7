/*
 * Wraps an in-memory list in a PagedList that holds the whole list as one page. The data source
 * delivers every item on the initial load and serves later ranges as sublists. Null or empty input
 * yields null instead of a list.
 */
package com.zalvador.inzziikds.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.paging.PagedList;
import androidx.paging.PositionalDataSource;

import java.util.List;
import java.util.concurrent.Executor;

public class ListExtensions {

    public static <T> PagedList<T> ConvertToPagedList(List<T> list) {
        if (list != null && list.size() != 0) {
            PagedList.Config config = new PagedList.Config.Builder()
                    .setEnablePlaceholders(false)
                    .setPageSize(list.size())
                    .build();

            return new PagedList.Builder<>(new ListDataSource<>(list), config)
                    .setNotifyExecutor(new UiThreadExecutor())
                    .setFetchExecutor(ArchTaskExecutor.getMainThreadExecutor())
                    .build();
        }
        return null;
    }

    static class ListDataSource<T> extends PositionalDataSource<T> {
        List<T> items;

        public ListDataSource(List<T> items) {
            this.items = items;
        }

        // The whole list is delivered on the initial load, starting at position 0
        @Override
        public void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback) {
            // Reports the full size as the total count, so the list has no unloaded positions.
            callback.onResult(items, 0, items.size());
        }

        @Override
        public void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback) {
            int position = params.startPosition;
            // The end is clamped to the list size, so start 8 with load size 5 on ten items gives
            // subList(8, 10).
            int nextposition = Math.min(position + params.loadSize, items.size());
            callback.onResult(items.subList(position, nextposition));
        }
    }

    // Helper for our executors, executes code on the UI thread
    static class UiThreadExecutor implements Executor {
        /**
         * Bound to the main looper when the executor is created, so posted work runs on the UI
         * thread from any caller.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
