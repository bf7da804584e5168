package com.zg.nandone.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.zg.nandone.databinding.DialogPopBinding

/**
 * The server's announcement: shows text until close is tapped. The text is kept in the arguments,
 * so a dialog the fragment manager restores shows it too.
 */
class DialogPop() : DialogFragment() {
    constructor(text: String) : this() {
        arguments = Bundle().apply { putString("text", text) }
    }

    val text: String get() = requireArguments().getString("text")!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DialogPopBinding.inflate(inflater, container, false)
        binding.text.text = text
        binding.close.setOnClickListener { dismiss() }
        return binding.root
    }
}
