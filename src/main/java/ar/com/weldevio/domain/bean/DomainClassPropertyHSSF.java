/*
 * Writes a generated sample text for one field into a spreadsheet cell and sets dash-dot side
 * borders on the cell's style. The text joins the declaring class, the field type and a
 * caller-supplied number. For a non-basic, non-collection field it instead uses the name of the
 * referenced type's first field marked unique by a Column annotation.
 */
package ar.com.weldevio.domain.bean;

import ar.com.weldevio.common.helper.ReflectionHelper;
import ar.com.weldevio.common.helper.StringHelper;
import ar.com.weldevio.domain.exception.DomainException;

import java.lang.reflect.Field;

import javax.persistence.Column;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;

@SuppressWarnings("serial")
public class DomainClassPropertyHSSF extends DomainClassProperty {

    public DomainClassPropertyHSSF(Field property, int index) {
        super(property, index);
    }

    public void assignValue(HSSFCell celda, int nextValue) {

        celda.getCellStyle().setBorderLeft(HSSFCellStyle.BORDER_MEDIUM_DASH_DOT);
        celda.getCellStyle().setBorderRight(HSSFCellStyle.BORDER_MEDIUM_DASH_DOT);

        String value = createValue(nextValue);
        value = StringHelper.capitalize(value);
        celda.setCellValue(new HSSFRichTextString(value));

    }

    protected String createValue(int nextValue) {
        String v = "";
        // For a field declared in Person whose type counts as basic, say Integer, nextValue 3
        // gives Person Integer 3. A List field in Person gives Person List Collection 3.
        if (isBasicDomainClass()) {
            v += getProperty().getDeclaringClass().getSimpleName() + " " + getDomainClass().getSimpleName() + " " + nextValue;
        } else {
            if (!isCollectionDomainClass()) {
                String typeName = getPropertyTypeSimpleName();
                String uniquePropertyName = getUniquePropertyName();
                v = uniquePropertyName + " " + typeName + " " + nextValue;
            } else {
                v += getProperty().getDeclaringClass().getSimpleName() + " " + getDomainClass().getSimpleName() + " Collection " + nextValue;
            }
        }
        return v;
    }

    /**
     * Returns the first field, in the helper's order, whose Column annotation has unique set. For
     * a Customer type with such a field named code, the text becomes code Customer 3. Without one,
     * a DomainException is raised.
     */
    private String getUniquePropertyName() {
        Field[] properties = ReflectionHelper.getFieldsDeclaredFor(super.getPropertyType());
        for (Field f : properties) {
            if (f.isAnnotationPresent(Column.class)) {
                Column column = f.getAnnotation(Column.class);
                if (column.unique()) {
                    return f.getName();
                }
            }
        }
        throw new DomainException("There is not an unique property [" + getPropertyTypeCanonicalName() + "] at domain class [" + getProperty().getDeclaringClass().getCanonicalName()
                + "].");
    }

}
