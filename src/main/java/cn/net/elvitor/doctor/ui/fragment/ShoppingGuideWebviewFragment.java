package cn.net.elvitor.doctor.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.net.elvitor.doctor.ui.base.BaseFragment;
import cn.net.elvitor.doctor.widgets.ScrollableHelper;

/**
 * An intro page of a shopping guide: a web view showing the html (model "html") or loading the url
 * (model "url"). It is the scrolling view of the guide's ScrollableLayout while shown.
 */
public class ShoppingGuideWebviewFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    private static final String ARG_HTML = "html";
    private static final String ARG_URL = "url";
    private static final String ARG_MODEL = "model";

    private WebView webView;

    public static ShoppingGuideWebviewFragment newInstance(String html, String url, String model) {
        ShoppingGuideWebviewFragment fragment = new ShoppingGuideWebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HTML, html);
        args.putString(ARG_URL, url);
        args.putString(ARG_MODEL, model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        Bundle args = getArguments();
        load(args.getString(ARG_HTML, ""), args.getString(ARG_URL), args.getString(ARG_MODEL));
        return webView;
    }

    /** Shows the page: its url for model "url", else its html. */
    public void load(String html, String url, String model) {
        if ("url".equals(model)) {
            webView.loadUrl(url);
        } else {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public View getScrollableView() {
        return webView;
    }
}
