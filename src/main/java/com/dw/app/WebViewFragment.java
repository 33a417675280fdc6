/*
 * Fragment whose view is a WebView showing HTML text from its arguments, with the text encoding
 * also read from them; newInstance builds those arguments.
 */
package com.dw.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        Bundle args = getArguments();
        
        WebView web = null;
        
        // Without arguments no WebView is made and null is returned, so the fragment has no view.
        if (args != null) {
        web = new WebView(getActivity());
        // Null base and history URLs are passed, and the content is loaded as text/html.
        web.loadDataWithBaseURL(null, args.getString(Intent.EXTRA_TEXT),
                "text/html", args.getString("encoding"), null);
        }
        
        return web;
    }
    
    /**
     * Arguments are stored under the same keys that onCreateView() reads back.
     */
    public static WebViewFragment newInstance(String text, String encoding) {
        WebViewFragment instance = new WebViewFragment();
        Bundle args = new Bundle(2);
        args.putString(Intent.EXTRA_TEXT, text);
        args.putString("encoding", encoding);
        instance.setArguments(args);
        
        return instance;
    }
}
