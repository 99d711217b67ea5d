package com.zenrenix.keygen.Utility;

import androidx.core.content.FileProvider;

public class GenericProvider extends FileProvider {
    // For share with uri
}
