package com.renrovan.aics.bean;

/**
 * Kinds of field a help-center form holds.
 */
public enum FieldType {
    FieldTypeText,
    FieldTypeTextarea,
    FieldTypeInput,
    FieldTypeNumberInput,
    FieldTypeSelect,
    FieldTypeMultipleSelect,
    FieldTypeDate,
    FieldTypeDateRange,
    FieldTypePicture,
    FieldTypeVideo,
    FieldTypeUpload
}
