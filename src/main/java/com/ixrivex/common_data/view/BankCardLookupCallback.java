/*
 * Receives the result of BankCardUtils.validateCard and posts a BankCardNameUpdater onto the limit
 * label, so the label is changed on the UI thread.
 */
package com.ixrivex.common_data.view;

import com.ixrivex.common_data.utils.BankCardUtils;

class BankCardLookupCallback implements BankCardUtils.StringCallback {
  final BankCardWatcher watcher;

  BankCardLookupCallback(BankCardWatcher watcher) {
    this.watcher = watcher;
  }

  @Override
  public void onResult(String content) {
    watcher.inputView.limitText.post(new BankCardNameUpdater(this, content));
  }
}
