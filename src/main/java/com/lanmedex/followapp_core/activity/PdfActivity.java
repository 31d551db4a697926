/*
 * Shows a news item passed in the launching intent (date, title and body text) and displays its
 * PDF. If a file named after the title is already in the app cache, that file is opened directly.
 * Otherwise the method builds an HTTP client, converter and adapter lists and an ApiService proxy
 * inline, then calls downloadFile with the item's relative path and passes the result to a
 * PdfDownloadCallback. The options menu can share the item as plain text or hand the PDF to the
 * system DownloadManager for the public Downloads folder. isInsideDir checks both the cache path
 * and the save path, so a title cannot resolve to a file outside the intended folder.
 */
package com.lanmedex.followapp_core.activity;

import a7.h;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lanmedex.almedan.R;
import com.github.barteksc.pdfviewer.PDFView;

import e.g_2;

import g8.q_2;
import g8.u_2;

import h8.b_2;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import api.ApiService;
import navigation.NavigationClickListener;
import app.screens.MultiActionClickListener;
import app.screens.PdfDownloadCallback;
import app.user.NetworkChecker;

import u8.c_2;
import u8.p_2;
import u8.t_2;
import u8.x;
import u8.y_2;

public class PdfActivity extends g_2 {

    /**
     * Relative path of the PDF, taken from the "img_url" extra and appended to the fixed base URL
     * for the download, the share text and the save request.
     */
    public String imageUrl;
    public Toolbar toolbar;
    public TextView feedTextView;
    public PDFView pdfView;
    public ProgressBar progressBar;
    /**
     * Connectivity helper; when it reports no connection, onCreate shows a toast and loads
     * nothing.
     */
    public NetworkChecker networkUtils;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        pdfView = findViewById(R.id.pdf_view);
        progressBar = findViewById(R.id.progress_bar);
        networkUtils = NetworkChecker.getInstance(this);

        TextView textView = (TextView) findViewById(R.id.textViewDate);
        // Every getExtras() call here assumes the launching intent carries extras; without them
        // this line throws a NullPointerException.
        textView.setText(getIntent().getExtras().getString("date"));

        feedTextView = (TextView) findViewById(R.id.textViewFeed);
        getIntent().getExtras().getString("title");
        getIntent().getExtras().getString("date");
        feedTextView.setText(getIntent().getExtras().getString("title"));

        TextView textView1 = (TextView) findViewById(R.id.textViewContent);
        textView1.setText(getIntent().getExtras().getString("news"));

        imageUrl = getIntent().getExtras().getString("img_url");

        toolbar = findViewById(R.id.toolbar);
        t(toolbar);
        s().m(true);
        s().p(true);
        s().n();

        s().o(10);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 2));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            toolbar.setElevation(8);
        setTitle(getIntent().getExtras().getString("title"));

        t(toolbar);
        toolbar.setNavigationOnClickListener(new MultiActionClickListener(1, this));
        if (!networkUtils.isConnected()) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_net), Toast.LENGTH_SHORT).show();
        } else {
            // The title becomes the file name, so two items with the same title share one cache
            // entry.
            File file = new File(getCacheDir(), getIntent().getExtras().getString("title") + ".pdf");
            // A title such as "../x" yields a path outside the cache folder; isInsideDir then
            // rejects it and the code falls through to the network download instead of opening
            // that file.
            if (file.exists() && isInsideDir(getCacheDir(), file)) {
                progressBar.setVisibility(View.GONE);
                // The cached file is wrapped and handed to the PDF view's inner builder, and the
                // early return skips all network setup.
                this.pdfView.new a_2(new androidx.lifecycle.m(4, file)).a();
                return;
            }
            String url = imageUrl;
            // The viewer stays hidden and the spinner shows while the download runs; the callback
            // receives this activity so it can continue from there.
            pdfView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            t_2 platform = t_2.c;
            List<c_2.a_2> callAdapterFactories = new ArrayList<>();
            ArrayList converterFactories = new ArrayList<>();
            q_2.a_2 urlBuilder = new q_2.a_2();
            urlBuilder.d(null, "https://service.example/");
            q_2 baseUrl = urlBuilder.a();
            List<String> pathSegments = baseUrl.f;
            // The parsed base URL's last path segment is empty only when the URL ends in a slash;
            // any other ending is rejected before a client is built.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }

            // HTTP client setup
            u_2 defaultClient = new u_2();
            u_2.a_2 clientBuilder = new u_2.a_2(defaultClient);
            TimeUnit unit = TimeUnit.SECONDS;
            clientBuilder.y = b_2.b(unit);
            clientBuilder.x = b_2.b(unit);
            clientBuilder.z = b_2.b(unit);
            clientBuilder.f = true;
            clientBuilder.b = new androidx.lifecycle.m(0, 300000L, unit);
            clientBuilder.i = false;
            h routeSetting = new h();
            if (!b8.e_2.a(routeSetting, clientBuilder.k)) {
                clientBuilder.C = null;
            }
            clientBuilder.k = routeSetting;
            u_2 client = new u_2(clientBuilder);

            f7.j_2 gson = new f7.j_2();
            converterFactories.add(new v8.a_2(gson));
            Executor callbackExecutor = platform.a();
            List<c_2.a_2> callAdapterFactories1 = new ArrayList<>(callAdapterFactories);
            u8.j_2 executorCallAdapterFactory = new u8.j_2(callbackExecutor);
            // Call adapters are ordered with the caller list (empty here) first, then the platform
            // defaults: u8.e_2.a ahead of the executor-based factory when platform.a is true, or
            // the executor factory alone otherwise.
            callAdapterFactories1.addAll(platform.a ? Arrays.asList(new c_2.a_2[]{u8.e_2.a, executorCallAdapterFactory}) : Collections.singletonList(executorCallAdapterFactory));
            // Capacity matches what is added: with the one Gson converter, 1 + 1 + 1 = 3 slots
            // when platform.a is true, or 2 otherwise.
            ArrayList converterFactories1 = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
            // Converter order is fixed: u8.a_2 first, then the Gson converter, then p_2.a only
            // when platform.a is true.
            converterFactories1.add(new u8.a_2());
            converterFactories1.addAll(converterFactories);
            converterFactories1.addAll(platform.a ? Collections.singletonList(p_2.a) : Collections.emptyList());

            y_2 service = new y_2(client, baseUrl, Collections.unmodifiableList(converterFactories1), Collections.unmodifiableList(callAdapterFactories1));

            // ApiService must be an interface because it is implemented by a dynamic Proxy below.
            if (!ApiService.class.isInterface()) {
                throw new IllegalArgumentException("API declarations must be interfaces.");
            }
            // Breadth-first walk over ApiService and all its superinterfaces; any generic one
            // aborts with a message naming it and, when it is a parent, naming ApiService too.
            ArrayDeque arrayDeque = new ArrayDeque(1);
            arrayDeque.add(ApiService.class);
            while (!arrayDeque.isEmpty()) {
                Class cls = (Class) arrayDeque.removeFirst();
                if (cls.getTypeParameters().length != 0) {
                    StringBuilder a11 = new StringBuilder("Type parameters are unsupported on ");
                    a11.append(cls.getName());
                    if (cls != ApiService.class) {
                        a11.append(" which is an interface of ");
                        a11.append(ApiService.class.getName());
                    }
                    throw new IllegalArgumentException(a11.toString());
                }
                Collections.addAll(arrayDeque, cls.getInterfaces());
            }
            // When service.f is set, each non-static declared method is passed to service.b here,
            // and default methods are skipped when platform2.a is true.
            if (service.f) {
                t_2 platform2 = t_2.c;
                for (Method method : ApiService.class.getDeclaredMethods()) {
                    if (!platform2.a || !method.isDefault()) {
                        if (!Modifier.isStatic(method.getModifiers())) {
                            service.b(method);
                        }
                    }
                }
            }
            ((ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new x(service))).downloadFile(url).D(new PdfDownloadCallback(this));
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        // Returning true makes the inflated menu_pdf items appear.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every branch, including item ids not handled below, returns true, so the selection is
        // always reported as consumed.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share));
                String title = getIntent().getExtras().getString("title");
                String date = getIntent().getExtras().getString("date");
                String news = getIntent().getExtras().getString("news");
                // The message is the title, date, a blank line, the body, a blank line, then the
                // full PDF link; spaces in the path become %20, so "docs/a b.pdf" is sent as
                // ".../docs/a%20b.pdf".
                String sendString = title + "\n" + date + "\n\n" + news + "\n\nhttps://service.example/" + imageUrl.replace(" ", "%20");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, sendString);
                Intent in = Intent.createChooser(sharingIntent, getString(R.string.share));
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                return true;
            case R.id.action_save:
                // On Android 6.0 and later, the storage permission is requested with code 101 and
                // this tap returns without saving; a save only starts on a tap made once the
                // permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        return true;
                    }
                }

                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // If the title would place the file outside Downloads, the tap is silently
                // ignored.
                if (!isInsideDir(downloadsDir, new File(downloadsDir, getIntent().getExtras().getString("title") + ".pdf"))) {
                    return true;
                }
                DownloadManager downloadmanager = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
                Uri uri = Uri.parse("https://service.example/" + imageUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setTitle(getIntent().getExtras().getString("title") + ".pdf");
                // The file is written to the public Downloads folder as "<title>.pdf", the same
                // name checked just above.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getIntent().getExtras().getString("title") + ".pdf");
                // The system shows progress and keeps a notification after completion; either
                // Wi-Fi or mobile data may be used.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                // getSystemService can return null; in that case the request is dropped but the
                // item still counts as handled.
                if (downloadmanager != null) {
                    downloadmanager.enqueue(request);
                }
                return true;
        }
        return true;

    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator stops a sibling with a shared prefix from passing: with dir
            // "/data/cache", "/data/cache2/x.pdf" fails while "/data/cache/x.pdf" passes;
            // canonical paths also resolve "..", so "/data/cache/../x.pdf" becomes "/data/x.pdf"
            // and fails.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            // When either path cannot be resolved, the file is treated as outside the folder.
            return false;
        }
    }
}
