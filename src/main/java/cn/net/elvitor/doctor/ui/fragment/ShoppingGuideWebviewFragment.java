package cn.net.elvitor.doctor.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.elvitor.doctor.widgets.ScrollableHelper;

/**
 * A web page of a guide or a lesson (intro, handouts): model "html" shows the html text, any other
 * model loads the url. Its WebView is what ScrollableLayout scrolls.
 */
public class ShoppingGuideWebviewFragment extends Fragment implements ScrollableHelper.ScrollableContainer {
    private WebView webView;

    public static ShoppingGuideWebviewFragment newInstance(String html, String url, String model) {
        ShoppingGuideWebviewFragment fragment = new ShoppingGuideWebviewFragment();
        Bundle args = new Bundle();
        args.putString("html", html);
        args.putString("url", url);
        args.putString("model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        if ("html".equals(args.getString("model"))) {
            webView.loadDataWithBaseURL(null, args.getString("html"), "text/html", "utf-8", null);
        } else {
            webView.loadUrl(args.getString("url"));
        }
        return webView;
    }

    @Override
    public View getScrollableView() {
        return webView;
    }
}
