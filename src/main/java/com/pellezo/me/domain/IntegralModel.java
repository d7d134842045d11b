/*
 * Carries one points-log record whose fields are all strings, including the time and the points
 * amount, so callers parse numbers or dates themselves. IntegralListModel.parse fills lists of
 * these through fastjson, which works from an empty instance and the setters.
 */
package com.pellezo.me.domain;

/**
 * @ClassName IntegralModel
 * @Description 积分实现类
 */

public class IntegralModel {

	private String PointsLogId;
	private String UserId;
	/**
	 * Raw text; no date format is checked here.
	 */
	private String OpDateTime;
	private String TranType;
	private String TranDetail;
	private String TargetAcctId;
	private String TargetAcctCode;
	/**
	 * Accessor names follow these field spellings as they stand, so renaming a field together with
	 * its getter or setter can change which JSON key binds to it.
	 */
	private String TargertAcctType;
	/**
	 * Kept as text; a value such as "10" must be converted before any arithmetic.
	 */
	private String TranPoints;
	private String SourceStoreId;
	private String SourceStroeLogo;
	private String SouceStoreName;
	/**
	 * Free-form extra text; no structure is enforced here.
	 */
	private String ExtraInfo;

	/**
	 * Lets fastjson build an empty instance and then fill it through the setters.
	 */
	public IntegralModel() {
	}

	/**
	 * All thirteen arguments are Strings assigned by position, so swapping two of them compiles
	 * silently; keep each call in step with this parameter order.
	 */
	public IntegralModel(String pointsLogId, String userId, String opDateTime,
			String tranType, String tranDetail, String targetAcctId,
			String targetAcctCode, String targertAcctType, String tranPoints,
			String sourceStoreId, String sourceStroeLogo,
			String souceStoreName, String extraInfo) {
		PointsLogId = pointsLogId;
		UserId = userId;
		OpDateTime = opDateTime;
		TranType = tranType;
		TranDetail = tranDetail;
		TargetAcctId = targetAcctId;
		TargetAcctCode = targetAcctCode;
		TargertAcctType = targertAcctType;
		TranPoints = tranPoints;
		SourceStoreId = sourceStoreId;
		SourceStroeLogo = sourceStroeLogo;
		SouceStoreName = souceStoreName;
		ExtraInfo = extraInfo;
	}

	public String getExtraInfo() {
		return ExtraInfo;
	}

	public String getOpDateTime() {
		return OpDateTime;
	}

	public String getPointsLogId() {
		return PointsLogId;
	}

	public String getSouceStoreName() {
		return SouceStoreName;
	}

	public String getSourceStoreId() {
		return SourceStoreId;
	}

	public String getSourceStroeLogo() {
		return SourceStroeLogo;
	}

	public String getTargertAcctType() {
		return TargertAcctType;
	}

	public String getTargetAcctCode() {
		return TargetAcctCode;
	}

	public String getTargetAcctId() {
		return TargetAcctId;
	}

	public String getTranDetail() {
		return TranDetail;
	}

	public String getTranPoints() {
		return TranPoints;
	}

	public String getTranType() {
		return TranType;
	}

	public String getUserId() {
		return UserId;
	}

	public void setExtraInfo(String extraInfo) {
		ExtraInfo = extraInfo;
	}

	public void setOpDateTime(String opDateTime) {
		OpDateTime = opDateTime;
	}

	public void setPointsLogId(String pointsLogId) {
		PointsLogId = pointsLogId;
	}

	public void setSouceStoreName(String souceStoreName) {
		SouceStoreName = souceStoreName;
	}

	public void setSourceStoreId(String sourceStoreId) {
		SourceStoreId = sourceStoreId;
	}

	public void setSourceStroeLogo(String sourceStroeLogo) {
		SourceStroeLogo = sourceStroeLogo;
	}

	public void setTargertAcctType(String targertAcctType) {
		TargertAcctType = targertAcctType;
	}

	public void setTargetAcctCode(String targetAcctCode) {
		TargetAcctCode = targetAcctCode;
	}

	public void setTargetAcctId(String targetAcctId) {
		TargetAcctId = targetAcctId;
	}

	public void setTranDetail(String tranDetail) {
		TranDetail = tranDetail;
	}

	public void setTranPoints(String tranPoints) {
		TranPoints = tranPoints;
	}

	public void setTranType(String tranType) {
		TranType = tranType;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

}
