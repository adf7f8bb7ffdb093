package app.ui;

public class VisitableElement extends StringAttribute {

	public VisitableElement(int cc, int oc, int idx, int type) {
		super(cc, oc, idx, type);
	}

	public VisitableElement(int cc, int oc, int idx, int type,
			boolean checkImpl) {
		super(cc, oc, idx, type, checkImpl);
	}

	@Override
	public void accept(ChangeVisitor cv, String s) {
		cv.visitMultilineString(this);
	}
}
