package bsh;

/**
 * A namespace whose variables holding a DataItem read as the item's current value, so a report
 * column bound as "$price" evaluates to the price of the current row.
 */
public class DataItemNameSpace extends NameSpace {

	public DataItemNameSpace(NameSpace parent, String name) {
		super(parent, name);
	}

	protected Object unwrapVariable(Variable var) throws UtilEvalError {
		Object value = super.unwrapVariable(var);
		if (!(value instanceof DataItem))
			return value;
		// A null value reads as bsh's null, as a variable set to null does.
		Object item = ((DataItem) value).getValue();
		return item == null ? Primitive.NULL : item;
	}
}
