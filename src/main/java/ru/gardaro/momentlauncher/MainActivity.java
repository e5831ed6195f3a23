/*
 * Prepares the launcher's main screen and starts its loading. onCreate runs the native unzip_D
 * routine and resets the shared ComponentHolder with fresh InitialParams. It gives the params
 * maker a Connection creator with 15-second timeouts and takes the process-wide LauncherHelper. It
 * then tags two image views with ButtonClickListener codes 0 and 1. Loading on a web_load_thread
 * begins once storage write access is settled, either at once or after request 200 is granted.
 * installClientApk, the two presence checks and deleteRecursively are public helpers that this
 * class's own lifecycle code never calls.
 */
package ru.gardaro.momentlauncher;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;

import appcontext.ContextHolder;

import base.BaseActivity;

import component.ComponentHolder;

import connection.Connection;

import helper.LauncherHelper;

import java.io.File;

import loader.ButtonClickListener;
import loader.LoaderState;
import loader.web_load_thread;

import ru.gardaro.superpuper.R;

import setup.InitialParams;

public class MainActivity extends BaseActivity {

    public LauncherHelper launcherHelper;

    public static int loadStep;
    public static boolean permissionGranted = false;

    public static AlertDialog alertDialog;
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        unzip_D();

        // The second call's result is stored in LoaderState.unzipResult, where other classes can
        // read it.
        LoaderState.unzipResult = unzip_D();

        Application application = getApplication();
        ContextHolder.appContext = application.getApplicationContext();
        InitialParams.Maker maker = new InitialParams.Maker();
        ComponentHolder holder = ComponentHolder.Holder.INSTANCE;
        // Holding the singleton's lock makes the params swap and the clearing of all four
        // components one step for any thread that also synchronises on the holder.
        synchronized (holder) {
            holder.initialParams = new InitialParams(maker);
            holder.connectionComponent = null;
            holder.streamComponent = null;
            holder.storageComponent = null;
            holder.idComponent = null;
        }
        Connection.Configuration configuration = new Connection.Configuration();
        configuration.readTimeout = 15000;
        configuration.connectTimeout = 15000;
        // The creator is set on maker after InitialParams was already built from it, so it takes
        // effect only if InitialParams keeps the maker or reads it later.
        maker.connectionCreator = new Connection.Creator(configuration);

        LauncherHelper helper;
        // Lazy singleton under the class lock: the first activity to get here becomes the helper's
        // constructor argument, and every later activity reuses that instance.
        synchronized (LauncherHelper.class) {
            if (LauncherHelper.instance == null) {
                LauncherHelper.instance = new LauncherHelper(this);
            }
            helper = LauncherHelper.instance;
        }
        launcherHelper = helper;

        rootView = findViewById(R.id.activity_main);

        ImageView imageView6 = findViewById(R.id.imageView6);
        ImageView imageView5 = findViewById(R.id.imageView5);

        imageView6.setOnClickListener(new ButtonClickListener(this, 0));
        imageView5.setOnClickListener(new ButtonClickListener(this, 1));

        // Below API 23 storage permission is granted at install time, so loading starts at once;
        // from API 23 on it waits for the runtime request answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setLoadFragmentVisible(true);
            new web_load_thread(MainActivity.this).start();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // One permission was requested, so only the first result counts; an empty grantResults, as
        // with an interrupted request, takes the denied branch and leaves loading unstarted.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setLoadFragmentVisible(true);
            new web_load_thread(MainActivity.this).start();
        } else {
            Snackbar.make(rootView, "Доступ к памяти не предоставлен", Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    public void installClientApk() {
        // The other package is brought to the front before the installer is opened on top of it.
        Intent intent = getPackageManager().getLaunchIntentForPackage("ru.sample_dev.superpuper");
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        Toast.makeText(MainActivity.this, "Нажмите кнопку 'Установить', далее 'Готово', для продолжения установки", Toast.LENGTH_LONG).show();

        if (getApplicationContext() != null) {
            // The "load" counter is reset to 0 when an install begins.
            SharedPreferences sp = getSharedPreferences("load", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("load", 0);
            editor.apply();
        }

        try {
            File pathFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/client.apk");
            Uri mUri;
            Intent mIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUri = FileProvider.getUriForFile(this, "ru.sample_dev.superpuper.provider", pathFile);
                mIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                mIntent.setData(mUri);
                mIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                mUri = Uri.fromFile(pathFile);
                mIntent = new Intent(Intent.ACTION_VIEW);
                mIntent.setDataAndType(mUri, "application/vnd.android.package-archive");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Toast.makeText(this, "INSTALL: Not found", Toast.LENGTH_LONG).show();
                return;
            }
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "INSTALL: " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public boolean hasGtaObbFiles() {
        String storagePath = Environment.getExternalStorageDirectory() + "";
        File mainObb = new File(storagePath + "/Android/obb/com.rockstargames.ww" + "/main.8.com.rockstargames.gtasa.obb");
        File patchObb = new File(storagePath + "/Android/obb/com.rockstargames.ww" + "/patch.8.com.rockstargames.gtasa.obb");
        // True only when both the main and the patch file exist.
        return patchObb.exists() && mainObb.exists();
    }

    public boolean hasWhiterpData() {
        String storagePath = Environment.getExternalStorageDirectory() + "";
        File whiterpAnim = new File(storagePath + "/Whiterp/anim/");
        File whiterpAudio = new File(storagePath + "/Whiterp/audio/");
        File whiterpData = new File(storagePath + "/Whiterp/data/");
        File whiterpModels = new File(storagePath + "/Whiterp/models/");
        File whiterpTexdb = new File(storagePath + "/Whiterp/texdb/");
        // Only the presence of all five directories is checked, not what they contain.
        return whiterpAnim.exists() && whiterpAudio.exists() && whiterpData.exists() && whiterpModels.exists() && whiterpTexdb.exists();
    }

    public void setLoadFragmentVisible(boolean set) {
        FrameLayout loadFragment = findViewById(R.id.load_fragment);
        // INVISIBLE hides the frame but keeps its layout space.
        loadFragment.setVisibility(set ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Depth-first: children are removed before their parent because File.delete fails on a
     * non-empty directory. A missing path returns quietly, and delete results are not checked.
     */
    public void deleteRecursively(File fileOrDirectory) {
        if(!fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        }

        fileOrDirectory.delete();
    }

    public native String unzip_D();

    static {
        // Runs when the class is initialised, before onCreate can call unzip_D; a missing library
        // makes class loading fail with UnsatisfiedLinkError.
        System.loadLibrary("UnZipFile");
    }

}
