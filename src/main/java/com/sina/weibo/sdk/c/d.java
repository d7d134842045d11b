/*
 * Loads an aid for the given AidTask, first from its cache and otherwise from the network, then
 * stores the result in the task's aidInfo field. A JSON string fetched from the network is cached
 * before it is assigned. Runs are serialised through the task's taskLock.
 */
package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.exception.WeiboException;

class d implements Runnable {

    final AidTask a;

    d(AidTask task) {
        this.a = task;
    }

    @Override
    public void run() {

        // tryLock does not wait, so a run that starts while another run holds the lock returns at
        // once and does nothing.
        boolean locked = a.taskLock.tryLock();
        if (!locked) {
            LogUtil.e("AidTask", "tryLock : false, return");
            return;
        }

        AidInfo aidInfo = a.loadAidFromCache();
        if (aidInfo == null) {
            // the counter starts at 1, so at most two attempts are made
            int count = 1;
            while (true) {
                count = count + 1;
                try {
                    String aidJson = a.loadAidFromNet();
                    AidInfo newAidInfo = AidInfo.parseJson(aidJson);
                    // The raw JSON is cached only after parseJson has succeeded on it.
                    a.cacheAidInfo(aidJson);
                    a.aidInfo = newAidInfo;
                    break;
                } catch (WeiboException e) {
                    LogUtil.e("AidTask", "AidTaskInit WeiboException Msg : " + e.getMessage());
                }

                if (count >= 3) {
                    break;
                }
            }
        } else {
            a.aidInfo = aidInfo;
        }

        // Releases the lock taken at the top of run.
        a.taskLock.unlock();
    }
}
