/*
 * Runnable posted by BankCardLookupCallback that writes the lookup result into the limit label.
 */
package com.ixrivex.common_data.view;

class BankCardNameUpdater implements Runnable {
  final BankCardLookupCallback lookupCallback;
  final String name;

  BankCardNameUpdater(BankCardLookupCallback lookupCallback, String name) {
    this.lookupCallback = lookupCallback;
    this.name = name;
  }

  @Override
  public void run() {
    // Concatenating with an empty string makes a null result show as the text null.
    lookupCallback.watcher.inputView.limitText.setText(name + "");
  }
}
