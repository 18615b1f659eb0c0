package com.dx.res;

public final class R {
}
