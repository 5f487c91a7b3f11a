/*
 * Tracks a set of integer codes, each with a ready flag that starts false, and tells a listener
 * after every setCondition call whether all flags are true. getUnavailableList returns the codes
 * still false.
 */
package com.ixrivex.common_data.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 条件就绪助手
 */
public class ConditionHelper {
	private final String TAG = "ConditionHelper";
	private boolean enabled = false;
	private final HashMap<Integer, Boolean> conditions = new HashMap<>();
	private ArrayList<Integer> cachedList;
	private ConditionListener listener;

	public ConditionHelper(int... codes) {
		for (int code : codes) {
			conditions.put(code, false);
		}
		// Without codes the helper stays disabled and setCondition ignores every call.
		if (conditions.size() > 0) {
			enabled = true;
		} else {
			LogUtils.info(TAG, "ConditionHelper: 未设置标识 ");
		}
	}

	public void setCondition(Integer code, boolean enableState) {
		if (!enabled) {
			LogUtils.debug(TAG, "check: 未初始化");
			return;
		}
		// A code not passed to the constructor is added here, and the listener fires on each call
		// even if the flag did not change.
		conditions.put(code, enableState);
		if (listener != null) {
			listener.onConditionChanged(conditions.containsValue(false) ? false : true);
		}
	}

	public ArrayList<Integer> getUnavailableList() {
		// One list is reused and cleared, so a list returned earlier changes on the next call;
		// order follows HashMap iteration.
		if (cachedList == null) {
			cachedList = new ArrayList<>();
		} else {
			cachedList.clear();
		}
		try {
			Set<Map.Entry<Integer, Boolean>> entrySet = conditions.entrySet();
			Iterator<Map.Entry<Integer, Boolean>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<Integer, Boolean> next = iterator.next();
				boolean enable = next.getValue();
				if (!enable) {
					Integer key = next.getKey();
					cachedList.add(key);
				}
			}
		} catch (Exception e) {
			LogUtils.error(TAG, "getNoAvailableList: ", e);
		}
		return cachedList;
	}


	public void setListener(ConditionListener listener) {
		this.listener = listener;
	}

	public interface ConditionListener {
		void onConditionChanged(boolean isAllTrue);
	}

}
