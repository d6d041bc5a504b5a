package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.heytap.cdo.jits.domain.dto.InstantStatusDto;
import com.nearme.common.util.AppUtil;
import com.nearme.transaction.BaseTransaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.brivirel.common.utils.IconUtils;

/**
 * Downloads a package's name and icon, then stores both a flagged copy and a plain copy of the
 * icon.
 */
public class WhiteListIconTask extends BaseTransaction<Object> {

    public String packageName;

    public WhiteListIconTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public Object onTask() {
        InputStream in = null;
        ByteArrayOutputStream discountStream = null;
        HttpURLConnection urlConn = null;
        try {
            // The second argument is 0L for every request made here.
            IconRequest iconRequest = new IconRequest(packageName, 0L);
            InstantStatusDto status = RequestManager.getNetRequestEngine().request(null, iconRequest, null);

            if (status == null) {
                return null;
            }
            String namestr = status.getName();
            String url = status.getIconUrl();

            StringBuilder sb = new StringBuilder();
            sb.append("onTask: name is ").append(namestr);
            sb.append("iconUrl is ").append(url);
            // Without both a name and an icon URL nothing is stored, so the fetch may be
            // queued again on the next getLauncherId call.
            if (namestr == null || url == null) {
                return null;
            }

            urlConn = (HttpURLConnection)new URL(url).openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();// 连接
            in = urlConn.getInputStream();// 得到网络返回的输入流
            Bitmap bitMap = BitmapFactory.decodeStream(in);
            Bitmap discountBitmap = IconUtils
                    .drawFlagOnIconBitmap(AppUtil.getAppContext(), bitMap);
            // No flagged icon means nothing is saved, not even the plain one.
            if (discountBitmap == null) {
                return null;
            }
            discountStream = new ByteArrayOutputStream();
            ByteArrayOutputStream icon = new ByteArrayOutputStream();
            // Both icons are compressed to WEBP at quality 60.
            discountBitmap.compress(Bitmap.CompressFormat.WEBP, 60, discountStream);
            bitMap.compress(Bitmap.CompressFormat.WEBP, 60, icon);
            byte[] discountIcon = discountStream.toByteArray();
            byte[] iconData = icon.toByteArray();
            // The icon and the package record are written together, so an empty name or an
            // empty flagged icon leaves the package eligible for another fetch.
            if (!namestr.isEmpty() && discountIcon.length > 0) {
                PackageIconStore
                        .insertShortcut(packageName, namestr, discountIcon, iconData,
                                1);
                PackageSupportChecker.insertPkgRecord(packageName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Cleanup runs on every exit path, including the early returns above.
            if (urlConn != null) {
                urlConn.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (discountStream != null) {
                    discountStream.close();
                }
            } catch (IOException ioe) {
                // Do nothing
            }

        }
        return null;
    }

}
