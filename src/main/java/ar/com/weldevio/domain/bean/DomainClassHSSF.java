/*
 * Builds the same property list as its parent but with spreadsheet-aware property descriptors. It
 * keeps a workbook in which a sheet named after the wrapped class's simple name can be created.
 */
package ar.com.weldevio.domain.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

@SuppressWarnings("serial")
public class DomainClassHSSF extends DomainClass {

    private HSSFWorkbook hssfWorkbook;

    public DomainClassHSSF(Class<?> domainClass, int index, HSSFWorkbook hssfWorkbook) {
        super(domainClass, index);
        setHssfWorkbook(hssfWorkbook);
    }

    /**
     * Runs from the parent constructor, before the workbook field is set, so it must not use the
     * workbook. As in the parent, only exactly-private fields are kept.
     */
    @Override
    protected void initProperties() {
        Field[] declaredFields = getDomainClass().getDeclaredFields();
        int index = 0;
        for (Field f : declaredFields) {
            if (!(f.getModifiers() == Modifier.PRIVATE)) {
                continue;
            }
            addProperty(new DomainClassPropertyHSSF(f, index));
            index++;
        }
    }

    public HSSFSheet createSheet() {
        return getHssfWorkbook().createSheet(getCapitalizeName());
    }

    public HSSFWorkbook getHssfWorkbook() {
        return hssfWorkbook;
    }

    public void setHssfWorkbook(HSSFWorkbook hssfWorkbook) {
        this.hssfWorkbook = hssfWorkbook;
    }

    public List<DomainClassPropertyHSSF> getHSSFProperties() {
        List<DomainClassPropertyHSSF> properties = new ArrayList<DomainClassPropertyHSSF>();
        for (DomainClassProperty p : super.getProperties()) {
            // The cast holds for properties added by initProperties, which creates only this
            // subtype.
            properties.add((DomainClassPropertyHSSF) p);
        }
        return properties;
    }

}
