package rs.example.goldan99;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import f3.m_2;
import n6.i_2;

public final class CustomKeyboardFragment extends m_2 {
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        i_2.e(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_custom_keyboard, container, false);
    }
}
