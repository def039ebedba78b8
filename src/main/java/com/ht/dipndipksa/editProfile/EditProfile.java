/*
 * Lets a signed-in client edit their name, phone, email and profile picture. On open the fields
 * are filled from values saved in shared preferences. Picking a photo goes through a permission
 * check, a camera-or-gallery dialog and onActivityResult, which records a local file path for
 * upload. Saving requires a name and a phone, sends only the values that differ from the stored
 * ones, together with the client id, to a profile-edit endpoint through MyConnection, and closes
 * at once if nothing differs. On success the stored values are overwritten from the fields and the
 * screen closes; the failure callbacks do nothing, so the screen stays open with the edits.
 */
package com.ht.dipndipksa.editProfile;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ht.dipndipksa.R;
import com.ht.dipndipksa.conncetion.MyConnection;
import com.ht.dipndipksa.fundamental.BasedActivity;
import com.ht.dipndipksa.utils.CustomTextInputLayout;
import com.ht.dipndipksa.utils.SharedPreferenceData;
import com.ht.dipndipksa.utils.ShowImageGlide;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditProfile extends BasedActivity implements View.OnClickListener, MyConnection.ResponseHttpPostInterface {
    protected CustomTextInputLayout inputLayoutEmail;
    protected CustomTextInputLayout inputLayoutName;
    protected CustomTextInputLayout inputLayoutPhone;
    protected RoundedImageView userImage;
    protected EditText userName, userEmail, userPhone;
    protected ImageView back, changeImage;
    protected Button saveInfo;
    /**
     * The request codes selectImage passes to startActivityForResult.
     */
    private final int CHOOSE_CAMERA = 20;
    private final int CHOOSE_GALLERY = 21;
    /**
     * An empty string means no new picture. onActivityResult sets it and clears it when the camera
     * file cannot be written, and saveUserInfo clears it when the file is missing. Whether it is
     * empty decides both whether saveUserInfo attaches an image and whether OnSuccess stores the
     * name below.
     */
    private String selectedImagePath = "";
    /**
     * Saved under "Image" after a successful save; showData later adds it to the image base
     * address to load the picture. A camera shot is named from the current time in milliseconds
     * plus ".jpg", and a gallery pick keeps its file name.
     */
    private String selectedImageName = "";
    MyConnection myConnection;
    FrameLayout editImageFL;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initView looks up views, and showData needs those views,
        // so these calls run in this order.
        setContentView(R.layout.activity_edit_profile);
        initView();
        myConnection = new MyConnection();
        showData();
    }

    /**
     * These stored values are also what saveUserInfo compares the edited fields against to decide
     * what to send.
     */
    private void showData() {
        userEmail.setText(SharedPreferenceData.getPrefData(mContext, "Email"));
        userPhone.setText(SharedPreferenceData.getPrefData(mContext, "Phone"));
        userName.setText(SharedPreferenceData.getPrefData(mContext, "Name"));
        // With no stored image name, the layout's default picture stays.
        if (SharedPreferenceData.getPrefData(mContext, "Image") != null
                && !SharedPreferenceData.getPrefData(mContext, "Image").isEmpty()) {
            String imgUrl = "https://api.shopapp.example/APIs/App_Custom_Versions/Shop_Store/V2/Images/Clients_Images/"
                    + SharedPreferenceData.getPrefData(mContext, "Image");
            ShowImageGlide.showImageGlide(imgUrl, userImage, null, mContext);
        }
    }

    private void initView() {
        userImage = findViewById(R.id.edit_profile_image_profile);
        userName = findViewById(R.id.edit_profile_user_name);
        userEmail = findViewById(R.id.edit_profile_user_email);
        userPhone = findViewById(R.id.edit_profile_user_phone);
        back = findViewById(R.id.toolbar_edit_icon_back);
        back.setOnClickListener(this);
        changeImage = findViewById(R.id.edit_profile_image_change);
        changeImage.setOnClickListener(this);
        saveInfo = findViewById(R.id.edit_save);
        saveInfo.setOnClickListener(this);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_button_move);
        back.setAnimation(anim);


        inputLayoutName = findViewById(R.id.edit_profile_InputLayout_name);
        inputLayoutPhone = findViewById(R.id.edit_profile_InputLayout_phone);
        inputLayoutEmail = findViewById(R.id.edit_profile_InputLayout_email);
        editImageFL = findViewById(R.id.editImageFL);
        editImageFL.setOnClickListener(this);

    }

    @Override
    public void connected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void disconnected() {
        if (!isFinishing()) {
            Log.e("", "");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editImageFL:
                uploadNewImage();
                break;
            case R.id.toolbar_edit_icon_back:
                finish();
                break;
            case R.id.edit_save:
                saveUserInfo();
                break;
        }
    }

    private void saveUserInfo() {
        // Clears messages from an earlier attempt, so a field fixed since then no longer shows its
        // error.
        inputLayoutName.setErrorEnabled(false);
        inputLayoutPhone.setErrorEnabled(false);
        inputLayoutEmail.setErrorEnabled(false);

        if (checkAllInfoNotEmpty()) {
            RequestParams params = new RequestParams();
            if (!selectedImagePath.isEmpty()) {
                try {
                    // If the file cannot be found the image is left out, and dropped from the
                    // pick so OnSuccess does not store its name; the rest of the save continues.
                    params.put("image", new File(selectedImagePath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    selectedImagePath = "";
                }
            }
            // A blank email is never sent, so clearing the field does not change the email on the
            // server, and OnSuccess then keeps the stored one.
            if (!userEmail.getText().toString().trim().isEmpty()
                    && !userEmail.getText().toString().trim().equals(SharedPreferenceData.getPrefData(this, "Email"))) {
                params.put("Email", userEmail.getText().toString().trim());
            }
            // Fields are trimmed before comparing, so a stored "0500" and a typed " 0500 " count
            // as unchanged and are not sent. If nothing is stored, equals is false and the value
            // is sent.
            if (!userPhone.getText().toString().trim().equals(SharedPreferenceData.getPrefData(this, "Phone"))) {
                params.put("Mobile", userPhone.getText().toString().trim());
            }

            if (!userName.getText().toString().trim().equals(SharedPreferenceData.getPrefData(this, "Name"))) {
                params.put("ClientName", userName.getText().toString().trim());
            }

            // When none of the four keys was added, there is nothing to send and no request is
            // made.
            if (!params.has("image") && !params.has("ClientName") && !params.has("Mobile") && !params.has("Email")) {
                // nothing changed
                finish();
            } else {
                // The client id goes only on requests that are actually sent, to say whose profile
                // the server should change.
                params.put("ClientId", SharedPreferenceData.getPrefData(this, "userID"));
                callAPI(params);
            }

        }


    }

    private void callAPI(RequestParams params) {
        // Passing this activity as the listener sends the reply to OnSuccess, OnFailure or
        // onConnectionFail below.
        myConnection.callAPI(this,
                "https://api.shopapp.example/APIs/App_Custom_Versions/Shop_Store/V2/Client_App/Client/Profile_Edit.php",
                params, this, true, MyConnection.POST, false);
    }

    /**
     * Only name and phone are required; email may be blank. When both are empty, both fields show
     * an error.
     */
    private boolean checkAllInfoNotEmpty() {
        if (!userName.getText().toString().trim().isEmpty()
                && !userPhone.getText().toString().trim().isEmpty()) {
            return true;
        }
        if (userName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.error_name));
        }
        if (userPhone.getText().toString().trim().isEmpty()) {
            inputLayoutPhone.setError(getString(R.string.error_mobile));
        }
        return false;

    }

    private void uploadNewImage() {
        System.out.println("uploadNewImage");
        System.out.println("uploadNewImage = " + checkPermission());
        // If either permission is missing, the dialog opens only later, from
        // onRequestPermissionsResult once both are granted.
        if (!checkPermission()) {
            requestPermission();
        } else {
            selectImage();
        }
    }

    /**
     * check for camera and storage permission
     */
    private boolean checkPermission() {
        int writeExternalStorage = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int cameraPermission = ContextCompat.checkSelfPermission(this, CAMERA);

        // Both storage write and camera must be granted; missing either gives false.
        return writeExternalStorage == PackageManager.PERMISSION_GRANTED
                && cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * request for camera and storage permission
     */
    private void requestPermission() {
        // Below Android M permissions are granted at install and cannot be requested at runtime,
        // so the dialog opens directly. The code 251 is the one onRequestPermissionsResult
        // matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, CAMERA}, 251);
        } else {
            selectImage();
        }

    }

    /**
     * show chose from camera or gallery
     */
    private void selectImage() {

        final CharSequence[] items = {getResources().
                getString(R.string.camera),
                getResources().
                        getString(R.string.gallery),
                getResources().
                        getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
        builder.setTitle(getResources().
                getString(R.string.select_option));
        // The tapped label is compared with the resource strings, so the option is chosen by its
        // text, and the camera check runs first.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (items[which].
                        equals(getResources().
                                getString(R.string.camera))) {
                    // With no output location given, the camera app returns only a small thumbnail
                    // Bitmap in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CHOOSE_CAMERA);
                } else if (items[which].
                        equals(getResources().
                                getString(R.string.gallery))) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select)),
                            CHOOSE_GALLERY);
                } else if (items[which].
                        equals(getString(R.string.cancel))) {
                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }

    /**
     * manage camera and storage permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 251:
                // Indexes follow the order requested: storage first, camera second. Any denial, or
                // an interrupted request with no results, leaves the picker closed with no message.
                if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    selectImage();

                }
                break;
        }
    }

    /**
     * show or select image from gallery or camera
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery screen changes nothing, and any earlier pick stays.
        if (resultCode == RESULT_OK) {

            if (CHOOSE_CAMERA == requestCode) {
                Bitmap bitmapFromCamera = (Bitmap) data.getExtras().get("data");

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Encoded as JPEG at quality 90 in memory, and these bytes are what gets written
                // to the upload file.
                bitmapFromCamera.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                selectedImageName = System.currentTimeMillis() + ".jpg";
                // The file goes in the root of external storage, which is why the storage write
                // permission is requested.
                File destination = new File(Environment.getExternalStorageDirectory(), selectedImageName);

                // The path is set before the write and cleared if writing fails, so the upload
                // never points at a missing or partial file.
                selectedImagePath = destination.getAbsolutePath();

                FileOutputStream out;
                try {
                    destination.createNewFile();
                    out = new FileOutputStream(destination);
                    out.write(bytes.toByteArray());
                    out.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    selectedImagePath = "";
                } catch (IOException e) {
                    e.printStackTrace();
                    selectedImagePath = "";
                }
                // The preview comes from a separate copy that getImageUri adds to the media store;
                // the upload uses the file written above.
                Uri tempUri = getImageUri(mContext, bitmapFromCamera);
                userImage.setImageURI(tempUri);
            } else if (CHOOSE_GALLERY == requestCode) {
                Uri selectedImageUri = data.getData();
                // A provider with no file path for the pick gives nothing to upload, so the pick
                // is not taken and an earlier one stays.
                String path = getRealPathFromURI(selectedImageUri);
                if (path == null)
                    return;
                selectedImagePath = path;
                userImage.setImageURI(selectedImageUri);
                // The name is the text after the last slash, for example "/storage/DCIM/a.jpg"
                // gives "a.jpg".
                selectedImageName = selectedImagePath.substring(selectedImagePath.lastIndexOf("/") + 1);
            }
        }
    }

    /**
     * get image path on gallery chose .
     */
    public String getRealPathFromURI(Uri contentUri) {
        // Asks the content provider for the file path column of the picked item and returns the
        // value in its first row. The finally block closes the cursor whether the lookup returns
        // or throws.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = mContext.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * get image uri from chose camera
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the device's image collection under the title "Title"
        // and returns that entry's address as a string, which is parsed into the Uri returned.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void OnSuccess(String url, String response) {
        // Local values are overwritten with whatever the fields hold, whether or not each was
        // sent; a blank email, which is never sent, keeps the stored one.
        if (!userEmail.getText().toString().trim().isEmpty())
            SharedPreferenceData.savePrefData(this, "Email", userEmail.getText().toString().trim());
        SharedPreferenceData.savePrefData(this, "Phone", userPhone.getText().toString().trim());
        SharedPreferenceData.savePrefData(this, "Name", userName.getText().toString().trim());
        // A pick whose path was cleared, because its file could not be written or found, leaves
        // the stored image name unchanged.
        if (!selectedImagePath.isEmpty())
            SharedPreferenceData.savePrefData(this, "Image", selectedImageName);

        finish();

    }

    /**
     * Both failure handlers are empty, so the screen stays open with the edits and the user can
     * press save again.
     */
    @Override
    public void OnFailure(String url, String response) {

    }

    @Override
    public void onConnectionFail(boolean noNet) {

    }
}
