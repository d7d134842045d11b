package com.sina.weibo.sdk.c;

import com.sina.weibo.sdk.exception.WeiboException;

class d implements Runnable {

    final b a;

    d(b task) {
        this.a = task;
    }

    @Override
    public void run() {

        // tryLock rather than lock, so a run that finds the lock already held returns at once
        // instead of waiting.
        boolean locked = a.e_3.tryLock();
        if (!locked) {
            i.c("AidTask", "tryLock : false, return");
            return;
        }

        e aidInfo = a.a();
        if (aidInfo == null) {
            // the counter starts at 1, so at most two attempts are made
            int count = 1;
            while (true) {
                count = count + 1;
                try {
                    String aidJson = a.b();
                    e newAidInfo = e.a(aidJson);
                    b.access$6500(a, aidJson);
                    a.d = newAidInfo;
                    break;
                } catch (WeiboException e) {
                    i.c("AidTask", "AidTaskInit WeiboException Msg : " + e.getMessage());
                }

                // The first failure leaves count at 2 and retries; a second failure reaches 3 and
                // stops.
                if (count >= 3) {
                    break;
                }
            }
        } else {
            a.d = aidInfo;
        }

        // This is reached only when tryLock above succeeded.
        a.e_3.unlock();
    }
}
