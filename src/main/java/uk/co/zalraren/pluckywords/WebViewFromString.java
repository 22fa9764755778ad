/*
 * Fragment that shows one player's statistics as HTML built by native code, loading it into a
 * WebView once the host activity exists.
 */
package uk.co.zalraren.pluckywords;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewFromString extends Fragment {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment's arguments must be set; getInt gives 0 when the "playerID" key is absent.
        int playerID = this.getArguments().getInt("playerID");
        webView = (WebView) getView().findViewById(R.id.web_view_frag);
        // The native HTML string is loaded directly, with no base or history URL.
        webView.loadDataWithBaseURL(null, nativeGetHTMLStats(playerID), "text/html", "utf-8", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.web_vu_frag_rec_vu, container, false);
    }

    public static native String nativeGetHTMLStats(int playerID);

}
