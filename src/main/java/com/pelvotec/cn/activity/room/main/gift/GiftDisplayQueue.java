/*
 * Process-wide FIFO of gift tasks, in which the head is the task currently being shown. enqueue
 * hands a task to the listener at once when nothing is queued; otherwise the task waits. When the
 * shown task ends, onTaskFinished removes it by id and either hands over the new head or reports
 * that the queue is empty. Only one listener is held, and setListener replaces it.
 */
package com.pelvotec.cn.activity.room.main.gift;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

/*
礼物展示的队列
 */
public class GiftDisplayQueue<T extends GiftTask> {

    /**
     * Created lazily by getInstance without any locking.
     */
    private static GiftDisplayQueue instance;

    private GiftDisplayQueueListener listener;

    private LinkedList<GiftTask> queue = new LinkedList<>();


    private GiftDisplayQueue() {
    }


    /**
     * Removes only the first task whose id equals the given one; task.id must be non-null.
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

    public static GiftDisplayQueue getInstance() {
        if (instance == null) {
            instance = new GiftDisplayQueue();
        }
        return instance;
    }

    /*
    任务加入队列；队列原本为空时立即回调
     */
    public void enqueue(GiftTask task) {
        if (queue != null) {
            String str = "任务加入排队中" + task.id;
            // The listener runs before addLast, so during onTaskReady the new task is not yet
            // queued and hasPending() is still false.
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
            // A null or empty key removes nothing; a queued task with a null key would make equals
            // throw.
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
                // Stops at the first match, so other tasks with the same id stay queued.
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
        // If no queued task has this id, nothing is removed and the current head is offered to the
        // listener again.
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
            // getFirst throws NoSuchElementException on an empty queue, so check hasPending first.
            return queue.getFirst();
        }
        return null;
    }


    public GiftDisplayQueue<T> setListener(GiftDisplayQueueListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public interface GiftDisplayQueueListener<T extends GiftTask> {
        //可以播放的任务
        void onTaskReady(T task);

        //队列空的时候触发
        void onQueueEmpty();
    }
}
