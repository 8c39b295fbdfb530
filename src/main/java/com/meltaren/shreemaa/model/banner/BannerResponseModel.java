package com.meltaren.shreemaa.model.banner;

/**
 * Reply of banners; nothing reads its contents.
 */
public class BannerResponseModel {
}
