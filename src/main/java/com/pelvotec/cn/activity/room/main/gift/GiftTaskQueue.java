/*
 * Singleton first-in-first-out list of gift tasks, whose first element is the task on display.
 * Adding to an empty queue notifies the listener immediately. Later tasks wait until
 * onTaskFinished drops the finished task by id, then either passes the next head to the listener
 * or calls onQueueEmpty when none remain. It keeps a single listener, which each setListener call
 * overwrites.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/*
礼物展示的队列
 */
public class GiftTaskQueue<T extends GiftTask> {

    /**
     * Lazily created in getInstance, with no locking around the null check.
     */
    private static GiftTaskQueue instance;

    private GiftTaskQueueListener listener;

    private LinkedList<GiftTask> queue = new LinkedList<>();


    private GiftTaskQueue() {
    }


    /**
     * Only the first task with a matching id is removed; a null id on the passed task throws.
     */
    private void removeDuplicate(GiftTask task) {
        if (queue != null) {
            for (int i = 0; i < queue.size(); i++) {
                GiftTask next = queue.get(i);
                if(task.id.equals(next.id)){
                    queue.remove(next);
                    return;
                }
            }
        }
    }

    public static GiftTaskQueue getInstance() {
        if (instance == null) {
            instance = new GiftTaskQueue();
        }
        return instance;
    }

    /*
    任务加入队列；队列原本为空时立即回调
     */
    public void enqueue(GiftTask task) {
        if (queue != null) {
            String str = "任务加入排队中" + task.id;
            // onTaskReady fires before the task is appended, so inside that callback peek() throws
            // and hasPending() returns false.
            if (!hasPending()) {
                if (listener != null) {
                    listener.onTaskReady(task);
                }
            }
            queue.addLast(task);
        }

    }

    //是否有pengding的任务
    public boolean hasPending() {
        return queue != null && queue.size() > 0;
    }

    /*
  按key移除所有任务
   */
    public void removeByName(String key) {
        if (queue != null) {
            Iterator<GiftTask> iterator = queue.iterator();
            // A null or empty key returns early; every queued task must have a non-null key, or
            // equals throws.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            while (iterator.hasNext()) {
                GiftTask next = iterator.next();
                if (next.key.equals(key)) {
                    iterator.remove();
                }
            }
        }
    }

    /*
 按id移除第一个匹配的任务
  */
    public void removeById(String id) {
        if (queue != null) {
            Iterator<GiftTask> iterator = queue.iterator();
            if (TextUtils.isEmpty(id)) {
                return;
            }
            while (iterator.hasNext()) {
                GiftTask next = iterator.next();
                // The break limits removal to one task even if ids repeat.
                if (next.id.equals(id)) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /*
    一个任务播放完之后调用；
    队列中没有任务了，回调listener.onQueueEmpty();
     */
    public void onTaskFinished(GiftTask task) {
        // A task whose id is no longer queued leaves the queue unchanged, so the same head is
        // reported ready again.
        removeDuplicate(task);
        if (queue != null) {
            if (hasPending()) {
                if (listener != null) {
                    listener.onTaskReady(queue.getFirst());
                }
            } else {
                if (listener != null) {
                    listener.onQueueEmpty();
                }
            }
        }

    }


    //拿到第一个任务
    public GiftTask peek() {
        if (queue != null) {
            // Throws NoSuchElementException when the queue is empty.
            return queue.getFirst();
        }
        return null;
    }


    public GiftTaskQueue<T> setListener(GiftTaskQueueListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public interface GiftTaskQueueListener<T extends GiftTask> {
        //可以播放的任务
        void onTaskReady(T task);

        //队列空的时候触发
        void onQueueEmpty();
    }
}
