/*
 * Hosts a web chat page in a WebView and supplies the native features the page asks for.
 * onCreateView builds the WebView and installs a ChatWebChromeClient that calls back into this
 * fragment for image, video and audio requests. It also intercepts tel: links, sets up the WebView
 * and loads the chat URL with visitor details appended. Each media request passes a permission
 * check, then one of the activity-result launchers registered in the constructor, and reports its
 * outcome to chromeClient, with null for denial, cancellation or failure. photoUri and videoUri
 * carry the target file from a launch to its result callback.
 */
package com.cyrolix.smartbed.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.bean.BedInfo;
import com.cyrolix.smartbed.bean.ChatVisitorExtraInfo;
import com.cyrolix.smartbed.bean.PermissionInfo;
import com.cyrolix.smartbed.chat.PermissionManagerDialog;
import com.cyrolix.smartbed.chat.PictureSelectDialog;
import com.cyrolix.smartbed.dialog.CallPopup;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.AppVersionUtils;
import unnamed.ChatCallback;
import unnamed.ChatWebChromeClient;
import unnamed.PopupDialog;
import unnamed.UserManager;
import unnamed.WebApiBridge;

public class OnlineFragment extends Fragment implements ChatWebChromeClient.Listener{


    /**
     * Created in onCreateView; the setup methods and onDestroy dereference it, so they must run
     * only after the view has been built.
     */
    public WebView webView;
    /**
     * Base chat address. onCreateView appends the visitor query parameters before loading, so
     * after that this field holds the full URL.
     */
    public String chatUrl = "https://webchat-sh.clink.cn/chat.html?accessId=YOUR_ACCESS_ID&language=zh_CN&webView=1";
    public ChatWebChromeClient chromeClient;
    public ChatCallback chatCallback;
    /**
     * Camera output file, set by takePhoto before launch and read back in onTakePictureResult,
     * because the TakePicture result only reports success or failure.
     */
    public Uri photoUri = null;
    /**
     * Output file given to the video capture intent. It becomes the result when the returned
     * intent carries no data URI.
     */
    private Uri videoUri = null;
    public ActivityResultLauncher takePictureLauncher;
    public ActivityResultLauncher<Intent> recordVideoLauncher;
    public ActivityResultLauncher pickFileLauncher;
    public ActivityResultLauncher  getContentLauncher;

    /**
     * The launchers are registered here because registerForActivityResult must be called before
     * the fragment reaches the created state, and registering later throws.
     */
    public OnlineFragment() {
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::onTakePictureResult);
        recordVideoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onActivityResultData);
        // Handles pickMedia results. A single data URI goes to onFileChosen; otherwise the
        // ClipData items of a multi-selection go to onFilesChosen. A failed, empty or cancelled
        // pick reports null.
        pickFileLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Uri uri = result.getData().getData();
                    if (uri != null) {
                        chromeClient.onFileChosen(uri);
                    } else {
                        try {
                            ClipData clipData = result.getData().getClipData();
                            if (clipData != null && clipData.getItemCount() > 0) {
                                List<Uri> uris = new ArrayList<>();
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    // Items without a URI are skipped, so the array can be shorter
                                    // than the item count, or empty.
                                    if (item != null && item.getUri() != null) {
                                        uris.add(item.getUri());
                                    }
                                }
                                Uri[] uriArray = uris.toArray(new Uri[uris.size()]);
                                chromeClient.onFilesChosen(uriArray);
                            } else {
                                chromeClient.onFileChosen(null);
                            }
                        } catch (Exception e) {
                            chromeClient.onFileChosen(null);
                        }
                    }
                } else {
                    chromeClient.onFileChosen(null);
                }
            }
        });

        getContentLauncher = registerForActivityResult( new ActivityResultContracts.GetContent(), this::onGetContentResult);

    }

    /**
     * 使用外部浏览器打开链接
     *
     * @param url 下载链接
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // 使用外部浏览器打开下载链接，交给浏览器处理下载操作
        openInBrowser(url);
    }

    /**
     * Permission-dialog callbacks: a grant resumes the action that asked for the permission, and a
     * denial reports null to chromeClient.
     */
    private void onCameraPermissionResult(boolean granted) {
        if (granted) {
            takePhoto();
        } else {
            chromeClient.onFileChosen(null);
        }
    }

    private void onStoragePermissionResult(boolean granted) {
        if (granted) {
            pickFile();
        } else {
            chromeClient.onFileChosen(null);
        }
    }

    private void onVideoPermissionResult(boolean granted) {
        if (granted) {
            recordVideo();
        } else {
            chromeClient.onFileChosen(null);
        }
    }
    /**
     * 拍照返回
     */
    private void onTakePictureResult(Boolean success) {
        if (success) {
            // photoUri is the same file that takePhoto handed to the camera.
            chromeClient.onFileChosen(photoUri);
        } else {
            chromeClient.onFileChosen(null);
        }
    }

    /**
     * 录像返回
     */
    private void onActivityResultData(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Prefers the URI returned by the camera app. When EXTRA_OUTPUT was supplied, the
            // result intent may carry no data URI, so the file prepared in recordVideo is used
            // instead.
            Uri uri = result.getData() != null && result.getData().getData() != null ? result.getData().getData() : videoUri;
            chromeClient.onFileChosen(uri);
        } else {
            chromeClient.onFileChosen(null);
        }
    }

    /**
     * 选取文件返回
     */
    private void onGetContentResult(Uri result) {
        // GetContent yields null when the user backs out, and that null passes straight through as
        // "nothing chosen".
        chromeClient.onFileChosen(result);
    }


    /**
     * Forwards the dialog's single grant or denial, covering both audio permissions, to
     * chromeClient.
     */
    private void onAudioPermissionResult(boolean granted) {
        chromeClient.grantAudioPermission(granted);
    }

    @NonNull
    public final ChatVisitorExtraInfo buildVisitorInfo(String phone) {
        ChatVisitorExtraInfo info = null;
        BedInfo bedInfo = UserManager.getInstance().getBedInfo();
        String deviceId = "";
        String bedName = "";
        if(bedInfo != null){
            deviceId = bedInfo.device_id;
            bedName = bedInfo.bed_type_name;
        }

        info = new ChatVisitorExtraInfo();
        info.setChannel("APP");
        info.setSubChannel("知梦");
        info.setPlatform("Android");
        info.setVersion(AppVersionUtils.getVersionName());
        info.setModel(android.os.Build.MODEL);
        info.setSystemVersion(android.os.Build.VERSION.RELEASE);
        info.setPhone(phone);
        info.setDeviceId(deviceId);
        info.setBedName(bedName);
        return info;
    }

    public WebView getWebView() {
        return webView;
    }


    /**
     * Sends every WebView download to onDownloadStart, which opens the URL in an external browser
     * instead of downloading inside the app. Only the URL is used.
     */
    public final void initDownloadListener() {
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> OnlineFragment.this.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    public final void appendUserAgent() {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appended with no separator, so a user agent ending in "Safari" becomes
        // "Safarinative_android". Each call appends again.
        webView.getSettings().setUserAgentString(userAgent + "native_android");
    }

    /**
     * Must run after webView exists and while the fragment is attached, since requireActivity
     * throws otherwise. The bridge object becomes visible to page scripts as tinetWebviewApi. It
     * is added before loadUrl in onCreateView, which matters because an interface only appears in
     * pages loaded after it is added.
     */
    public final void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // 基本配置
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDomStorageEnabled(true);//开启localStorage
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 混合内容模式
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // 添加Api桥接
        webView.addJavascriptInterface(new WebApiBridge(requireActivity()), "tinetWebviewApi");
    }


    /**
     * Called by chromeClient. The dialog's pick option runs pickFile, its capture option runs
     * recordVideo, and cancel reports null.
     */
    @Override
    public void showImageChooser() {
        PictureSelectDialog dialog = new PictureSelectDialog(2, new PictureSelectDialog.OnSelectListener() {
            @Override
            public void onPick() {
                pickFile();
            }

            @Override
            public void onCapture() {
                recordVideo();
            }

            @Override
            public void cancel() {
                chromeClient.onFileChosen(null);
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Without camera permission, shows an explanatory dialog whose result comes back through
     * onCameraPermissionResult. With the permission, creates a uniquely named JPEG in the app
     * cache and launches the camera to write into it.
     */
    public final void takePhoto() {
        // 拍照的话需要先询问权限
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ArrayList<PermissionInfo> permissions = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[] {Manifest.permission.CAMERA });
            permissionInfo.setName("相机权限");
            permissionInfo.setDescription("拍摄照片需要调用摄相头，需要你授权相机权限！");
            permissions.add(permissionInfo);


            new PermissionManagerDialog("权限管理", "为保证你能正常使用发送图片功能，需要向你申请以下权限：", permissions, this::onCameraPermissionResult).showDialog(getChildFragmentManager());
        } else {
            File photoFile = new File(requireContext().getCacheDir(), UUID.randomUUID().toString() + ".jpg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authorities), photoFile);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            takePictureLauncher.launch(photoUri);
        }
    }

    /**
     * Builds a multi-select chooser for images and videos. For the two brands checked
     * (case-insensitive) it uses ACTION_GET_CONTENT, and for all others ACTION_PICK. Results
     * arrive in pickFileLauncher's callback, which handles both single and multiple selections.
     */
    public final void pickMedia() {
        Intent intent = new Intent();
        if (Build.BRAND.equalsIgnoreCase("vivo") || Build.BRAND.equalsIgnoreCase("oppo")) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*,video/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pickFileLauncher.launch(intent);
    }

    public final void pickFile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ArrayList<PermissionInfo> permissions = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE });
            permissionInfo.setName("媒体和文件访问权限");
            permissionInfo.setDescription("访问存储文件系统，需要您授权媒体和文件访问权限！");
            permissions.add(permissionInfo);

            new PermissionManagerDialog("权限管理", "为保证你能正常使用发送文件功能，需要向你申请以下权限：", permissions, this::onStoragePermissionResult).showDialog(getChildFragmentManager());
        } else {
            String mimeType = "*/*";
            getContentLauncher.launch(mimeType);
        }
    }

    /**
     * Same permission flow as takePhoto, but for video. The output is a uniquely named MP4 in the
     * cache, exposed the same way. videoUri is stored before launch so that onActivityResultData
     * can fall back to it.
     */
    public void recordVideo() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ArrayList<PermissionInfo> permissions = new ArrayList<>();
            PermissionInfo permissionInfo = new PermissionInfo();
            permissionInfo.setPermission(new String[] {Manifest.permission.CAMERA });
            permissionInfo.setName("相机权限");
            permissionInfo.setDescription("拍摄视频需要调用摄相头，需要你授权相机权限！");
            permissions.add(permissionInfo);

            new PermissionManagerDialog("权限管理", "为保证你能正常使用发送视频功能，需要向你申请以下权限：", permissions, this::onVideoPermissionResult).showDialog(getChildFragmentManager());
        } else {
            Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File videoFile = new File(requireContext().getCacheDir(), UUID.randomUUID().toString() + ".mp4");
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider_authorities), videoFile) : Uri.fromFile(videoFile);
            recordIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            videoUri = uri;
            recordVideoLauncher.launch(recordIntent);
        }
    }

    /**
     * resolveActivity confirms that some app can view the URL, because startActivity would
     * otherwise throw ActivityNotFoundException. The chooser lets the user pick a browser each
     * time; when no app matches, a toast is shown on the application context.
     */
    public final void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
            requireContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(requireContext().getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The permissions array passed in is not read. Instead, RECORD_AUDIO and MODIFY_AUDIO_SETTINGS
     * are both checked. If both are held, the grant is reported at once; otherwise one dialog asks
     * for both, and onAudioPermissionResult forwards its outcome.
     */
    @Override
    public void requestAudioPermissions(String[] permissions) {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED) {
            chromeClient.grantAudioPermission(true);
        } else {

            ArrayList<PermissionInfo> permissionInfos = new ArrayList<>();
            PermissionInfo permissionInfo1 = new PermissionInfo();
            permissionInfo1.setPermission(new String[] {Manifest.permission.RECORD_AUDIO });
            permissionInfo1.setName("麦克风权限");
            permissionInfo1.setDescription("发送语音消息时，使用到录音功能，需要您授权麦克风权限！");
            permissionInfos.add(permissionInfo1);

            PermissionInfo permissionInfo2 = new PermissionInfo();
            permissionInfo2.setPermission(new String[] {Manifest.permission.MODIFY_AUDIO_SETTINGS });
            permissionInfo2.setName("声音服务权限");
            permissionInfo2.setDescription("发送语音消息时，使用到录制声音功能，需要您授权声音服务权限！");
            permissionInfos.add(permissionInfo2);


            new PermissionManagerDialog("权限管理", "为保证你能正常使用发送音频功能，需要向你申请以下权限：", permissionInfos, this::onAudioPermissionResult).showDialog(getChildFragmentManager());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online, container, false);

        webView = (WebView) view.findViewById(R.id.webView);

        // Every launcher callback dereferences chromeClient, so those callbacks depend on
        // onCreateView having already run.
        chromeClient = new ChatWebChromeClient();
        chromeClient.setListener(this);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient());

        // A tel: link opens a CallPopup with the text after the prefix; for example, "tel:123"
        // gives "123". Returning true keeps the WebView from navigating to the link, and all other
        // URLs get the default handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url =request.getUrl().toString();

                if(!TextUtils.isEmpty(url) && url.startsWith("tel:")){
                    new PopupDialog.PopupBuilder(requireContext())
                            .setDestroyOnDismiss(true)
                            .setNavigationBarColor(ContextCompat.getColor(requireContext(),R.color.color_232D5A))
                            .asCustom(new CallPopup(requireContext(), url.replace("tel:","")))
                            .show();
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);


            }
        });

        // All three calls need webView, and the settings and the bridge must be in place before
        // the loadUrl call below.
        initWebSettings();
        appendUserAgent();
        initDownloadListener();

        // The phone fills visitorId, tel and visitorName, and the visitor info JSON is URL-encoded
        // as UTF-8. If anything throws, for example when there is no user info, chatUrl keeps its
        // base value, because the assignment never completes.
        try {
            String phone = UserManager.getInstance().getUserInfo().phone;
            ChatVisitorExtraInfo info = buildVisitorInfo(phone);

            String jsonInfo = new Gson().toJson(info);
            chatUrl = chatUrl +"&visitorId="+phone+"&tel="+phone+"&visitorName="+phone+"&headerDisplay=0&visitorExtraInfo="+  URLEncoder.encode(jsonInfo, "UTF-8");

        }catch (Exception e){

        }

        webView.loadUrl(chatUrl);

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearCache(true);
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }

        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Called by chromeClient. The dialog's pick option runs pickMedia for images and videos, its
     * capture option runs takePhoto, and cancel reports null.
     */
    @Override
    public void showVideoChooser() {
        PictureSelectDialog dialog = new PictureSelectDialog(1, new PictureSelectDialog.OnSelectListener() {
            @Override
            public void onPick() {
                pickMedia();
            }

            @Override
            public void onCapture() {
                takePhoto();
            }

            @Override
            public void cancel() {
                chromeClient.onFileChosen(null);
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }
}
