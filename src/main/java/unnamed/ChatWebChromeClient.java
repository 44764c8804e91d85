/*
 * Bridges the web chat's file picks and microphone requests to the screen. onShowFileChooser keeps
 * the page's callback and asks Listener for an image or video picker, and the screen answers later
 * through onFileChosen or onFilesChosen. onPermissionRequest keeps an audio request and asks
 * Listener for the matching runtime permissions, and the screen answers through
 * grantAudioPermission. Each pending item is cleared once answered, so a second answer does
 * nothing. The listener must be set before the page asks for anything.
 */
package unnamed;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the customer-service web chat: hands the page's file pick and microphone
 * requests to the screen, and the screen's answers back to the page.
 */
public class ChatWebChromeClient extends WebChromeClient {

    /** What the screen does for the page. */
    public interface Listener {
        void showImageChooser();

        void showVideoChooser();

        void requestAudioPermissions(String[] permissions);
    }

    public Listener listener;
    public ValueCallback<Uri[]> filePathCallback;
    public PermissionRequest permissionRequest;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A pick still open is answered empty before the next one starts.
        onFileChosen(null);
        // The page waits on this callback until onFilesChosen hands it a result.
        filePathCallback = callback;
        boolean video = false;
        // One accept type starting with "video" is enough for the video picker. Otherwise the
        // image picker opens, including when the list of accept types is empty.
        for (String type : params.getAcceptTypes()) {
            if (type != null && type.startsWith("video")) {
                video = true;
            }
        }
        if (video) {
            listener.showVideoChooser();
        } else {
            listener.showImageChooser();
        }
        // Returning true tells the WebView that the app shows the chooser and will answer through
        // the callback.
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Only audio capture is forwarded. A request without it, for the camera alone for
        // instance, is denied at once.
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                // Kept until grantAudioPermission answers it.
                permissionRequest = request;
                // MODIFY_AUDIO_SETTINGS is asked for together with RECORD_AUDIO.
                listener.requestAudioPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO,
                        android.Manifest.permission.MODIFY_AUDIO_SETTINGS});
                return;
            }
        }
        request.deny();
    }

    /** One picked file, or null when the pick was cancelled. */
    public void onFileChosen(Uri uri) {
        // A null uri stays null rather than becoming an array, which the WebView reads as a
        // cancelled pick.
        onFilesChosen(uri == null ? null : new Uri[]{uri});
    }

    public void onFilesChosen(Uri[] uris) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uris);
            // Cleared after answering, so a later call finds nothing to answer.
            filePathCallback = null;
        }
    }

    public void grantAudioPermission(boolean granted) {
        if (permissionRequest == null) {
            return;
        }
        if (granted) {
            // Grants every resource the page asked for in this request, not only audio.
            permissionRequest.grant(permissionRequest.getResources());
        } else {
            permissionRequest.deny();
        }
        // Cleared so that a repeated answer returns at the first check.
        permissionRequest = null;
    }
}
