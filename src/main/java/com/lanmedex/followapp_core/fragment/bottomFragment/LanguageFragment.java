package com.lanmedex.followapp_core.fragment.bottomFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppLang;

import session.SessionManager;

/**
 * Bottom sheet of the start screen's language item: English or Arabic. The choice is stored in the
 * session (AppController reads it at start) and applied at once by recreating the activity.
 */
public class LanguageFragment extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_language, container, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.action_settings);
        view.findViewById(R.id.lang_en).setOnClickListener(v -> choose("en"));
        view.findViewById(R.id.lang_ar).setOnClickListener(v -> choose("ar"));
        return view;
    }

    private void choose(String language) {
        SessionManager.getInstance(requireContext()).setLanguage(language);
        AppLang.setLocale(requireContext().getApplicationContext(), language);
        dismiss();
        requireActivity().recreate();
    }
}
