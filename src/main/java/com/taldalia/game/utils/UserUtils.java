/*
 * Keeps the saved accounts in the list under KEY, mirroring it to john.data in the app's files
 * directory. saveLoginData removes every earlier entry with the same account id and inserts the
 * new one at index 0, so the list has no duplicates and runs newest first; deleteUser removes all
 * entries with an id. Both rewrite the preferences; the file copy is written on save when the
 * directory is writable, and on delete only if the file already exists, so a delete never creates
 * it.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;

import com.taldalia.game.bean.SelectPhone;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/** The saved accounts, newest first, under "selectphone" and in the /john.data copy. */
public class UserUtils {
    public static final String KEY = "selectphone";
    private static final UserUtils instance = new UserUtils();

    public static UserUtils getInstance() {
        return instance;
    }

    /**
     * Returns null for a null id or when no saved account has that id.
     */
    public SelectPhone getThisUser(Activity activity, String accountId) {
        for (SelectPhone phone : SharedPreferencesUtils.getSelectBean(activity, KEY)) {
            if (accountId != null && accountId.equals(phone.getAccount_id())) {
                return phone;
            }
        }
        return null;
    }

    public void saveLoginData(Context context, SelectPhone selectPhone) {
        List<SelectPhone> list = SharedPreferencesUtils.getSelectBean(context, KEY);
        for (Iterator<SelectPhone> it = list.iterator(); it.hasNext(); ) {
            if (String.valueOf(selectPhone.getAccount_id()).equals(it.next().getAccount_id())) {
                it.remove();
            }
        }
        list.add(0, selectPhone);
        SharedPreferencesUtils.saveSelectBean(context, KEY, list);
        File dir = context.getFilesDir();
        if (dir != null && dir.canWrite()) {
            SharedPreferencesUtils.saveToFile(new File(dir, "john.data"), list);
        }
    }

    public void deleteUser(Context context, String accountId) {
        List<SelectPhone> list = SharedPreferencesUtils.getSelectBean(context, KEY);
        for (Iterator<SelectPhone> it = list.iterator(); it.hasNext(); ) {
            if (String.valueOf(accountId).equals(it.next().getAccount_id())) {
                it.remove();
            }
        }
        SharedPreferencesUtils.saveSelectBean(context, KEY, list);
        File file = new File(context.getFilesDir(), "john.data");
        if (file.exists()) {
            SharedPreferencesUtils.saveToFile(file, list);
        }
    }
}
