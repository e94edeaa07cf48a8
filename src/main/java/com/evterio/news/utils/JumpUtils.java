package com.evterio.news.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.evterio.base.router.Router;

/**
 * Opens the article detail screen of a document.
 */
public class JumpUtils {

    public static void jumpDetailNew(Context context, String docId) {
        Bundle bundle = new Bundle();
        bundle.putString(Router.DOC_ID, docId);
        // A context that is no activity (a view's application context) needs a new task.
        Router.launchMediaNumNewsActivity(context, bundle, !(context instanceof Activity));
    }
}
