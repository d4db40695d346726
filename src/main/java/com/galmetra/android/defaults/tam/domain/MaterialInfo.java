/*
 * Carries a material's source type and id, exposed through getters only.
 */
package com.galmetra.android.defaults.tam.domain;

/**
 * 素材应用（MATERIAL）所指的素材
 */
public class MaterialInfo {

	private String sourceType;
	private String materialId;

	public String getSourceType() {
		return sourceType;
	}

	public String getMaterialId() {
		return materialId;
	}
}
