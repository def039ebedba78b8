/*
 * Tests the profile editing screen against the stub server's client "1": which fields are sent on
 * save, the required-field checks, and uploading a photo picked from a gallery. Gallery is a
 * ContentProvider registered under "test.gallery". It answers every query with one row whose DATA
 * column holds the path of the static picture file, or null, so the screen can turn a picked
 * content Uri into a file. Gallery.picture is static, so each photo test sets it before picking.
 * The tests also check that save closes the screen and that the new values end up both on the
 * server and in shared preferences.
 */
package com.ht.dipndipksa.editProfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.ht.dipndipksa.AppTest;
import com.ht.dipndipksa.R;
import com.ht.dipndipksa.utils.SharedPreferenceData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

public class EditProfileTest extends AppTest {

    /** The device's gallery: one picture, found by its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * This field is shared by the provider instance and the tests; when it is null, the row's
         * path is null too.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor always has only the DATA column, whatever projection, Uri or selection
            // was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture == null ? null : picture.getAbsolutePath()});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static EditProfile open() {
        logIn("1");
        return Robolectric.buildActivity(EditProfile.class).setup().get();
    }

    private static void setText(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void onlyChangedFieldsAreSentThenStoredAndTheScreenCloses() {
        EditProfile edit = open();
        assertEquals("Test Client", ((EditText) edit.findViewById(R.id.edit_profile_user_name)).getText().toString());
        // Only the server's copy of the mobile number changes, so the screen still shows the old
        // one and does not send it; the server keeps 0711111111.
        server.clients.get("1").mobile = "0711111111";
        setText(edit, R.id.edit_profile_user_name, "Renamed Client");
        setText(edit, R.id.edit_profile_user_email, "renamed@example.com");
        edit.findViewById(R.id.edit_save).performClick();

        waitUntil("the screen closes", edit::isFinishing);
        assertEquals("Renamed Client", server.clients.get("1").name);
        assertEquals("renamed@example.com", server.clients.get("1").email);
        assertEquals("0711111111", server.clients.get("1").mobile);
        assertEquals("Renamed Client", SharedPreferenceData.getPrefData(app(), "Name"));
        assertEquals("renamed@example.com", SharedPreferenceData.getPrefData(app(), "Email"));
        // Sets client 1's mobile back to 0700000001, the number the other test types back in.
        server.clients.get("1").mobile = "0700000001";
    }

    @Test
    public void nameAndPhoneAreRequiredAndNothingChangedJustCloses() {
        EditProfile edit = open();
        setText(edit, R.id.edit_profile_user_name, "");
        // A phone number of only whitespace counts as missing.
        setText(edit, R.id.edit_profile_user_phone, " ");
        edit.findViewById(R.id.edit_save).performClick();
        assertEquals(edit.getString(R.string.error_name), ((TextInputLayout) edit.findViewById(R.id.edit_profile_InputLayout_name)).getError());
        assertEquals(edit.getString(R.string.error_mobile), ((TextInputLayout) edit.findViewById(R.id.edit_profile_InputLayout_phone)).getError());
        assertFalse(edit.isFinishing());

        setText(edit, R.id.edit_profile_user_name, "Test Client");
        setText(edit, R.id.edit_profile_user_phone, "0700000001");
        edit.findViewById(R.id.edit_save).performClick();
        // The original values are back, so nothing has changed and save closes the screen at once,
        // without a server round trip to wait for.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void pickedPhotoIsUploaded() throws Exception {
        Gallery.picture = File.createTempFile("photo", ".jpg");
        // The bytes start with the JPEG start marker and are compared byte for byte after the
        // upload.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(Gallery.picture.toPath(), bytes);
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        // Permissions are granted before the screen opens, so the photo chooser can start a pick.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EditProfile edit = open();

        edit.findViewById(R.id.editImageFL).performClick();
        // Item 1 of the chooser starts a pick for result; the test answers it with a Uri that the
        // Gallery provider serves.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        edit.findViewById(R.id.edit_save).performClick();

        waitUntil("the screen closes", edit::isFinishing);
        String name = Gallery.picture.getName();
        assertEquals(name, server.clients.get("1").image);
        // The server stores the uploaded bytes under the file's name, and that name becomes the
        // client's image.
        assertArrayEquals(bytes, server.images.get(name));
        assertEquals(name, SharedPreferenceData.getPrefData(app(), "Image"));
    }

    /** An interrupted permission request, a pick with no file and a file gone before saving upload no photo. */
    @Test
    public void aPhotoThatCannotBeUploadedIsNotStored() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        EditProfile edit = open();
        // Calls the permission callback with empty arrays, as an interrupted request delivers it,
        // to check that the screen copes.
        edit.onRequestPermissionsResult(251, new String[0], new int[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The first pick resolves to a null path and the second to a real, empty temp file.
        for (File picture : new File[]{null, File.createTempFile("gone", ".jpg")}) {
            Gallery.picture = picture;
            edit.findViewById(R.id.editImageFL).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        }
        // The second file is deleted before saving, so there is nothing left to upload.
        Gallery.picture.delete();
        setText(edit, R.id.edit_profile_user_name, "Photo Client");
        edit.findViewById(R.id.edit_save).performClick();

        waitUntil("the screen closes", edit::isFinishing);
        assertEquals("Photo Client", server.clients.get("1").name);
        // With no upload, the image stays empty on the server and in preferences, while the name
        // change is still saved.
        assertEquals("", server.clients.get("1").image);
        assertEquals("", SharedPreferenceData.getPrefData(app(), "Image"));
    }
}
