package com.zenrenix.keygen.Retrofit.model;

import com.zenrenix.keygen.Retrofit.CommonPost;

/** The reply is the plain response and message of CommonPost. */
public class AdvertisePost extends CommonPost {
}
