package com.mivorio.dev811354.app922580;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
	@Override
	public final void a(f_2 builder) {
		// The builder's decode format is set to prefer ARGB_8888, at 4 bytes per pixel.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
