package torn.gui.form;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import torn.util.NumberRange;

public class StandardFormTest {
    @Test
    public void importValidateExport() {
        StandardForm form = new StandardForm(new FlowFormLayout());
        form.addStringField("name", "Name");
        form.addNumericField("amount", "Amount", BigInteger.class, new NumberRange(BigInteger.ONE, null), 0);
        form.addInvisibleField("id");
        form.addFieldValidator("name", FieldValidators.notNull());
        form.addFieldValidator("name", FieldValidators.maxChars(5));
        final List<Object> events = new ArrayList<Object>();
        form.addFormListener(new FormAdapter() {
            public void dataChanged(FormEvent e) {
                events.add(e.getFieldId());
            }
        });
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("name", "");
        data.put("amount", new BigInteger("3"));
        data.put("id", 7L);
        form.importData(data);
        assertEquals("Name: a value is required", form.validateData());
        form.setField("name", "abcdef");
        assertEquals("Name: at most 5 characters", form.validateData());
        form.setField("name", "abc");
        assertNull(form.validateData());
        form.setField("amount", BigInteger.ZERO);
        assertEquals("Amount: out of range", form.validateData());
        assertEquals(Arrays.asList(FormEvent.ALL_FIELDS, "name", "name", "amount"), events);
        Map<String, Object> out = form.exportData();
        assertEquals(Arrays.asList("name", "amount", "id"), new ArrayList<String>(out.keySet()));
        assertEquals(7L, out.get("id"));
        assertNull(out.get("amount"));
    }
}
