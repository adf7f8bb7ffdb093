/*
 * Maps one source element through a transform element and keeps the image in a single output. The
 * transform is inputs[0] and the source inputs[1]. setElementType records the transform as
 * targetType (1 for a MatrixTransform, 2 for a PointMapping) and the source as sourceType (0
 * point, 1 line, 2 conic, 3 polygon, 4 segment, 5 arc). isConstructible picks sourceType from a
 * selection, and construct or setElements fill the inputs. createElements then builds the output
 * kind for that pair of types, and recompute rewrites the output from the source on each update.
 */
package de.telnetec.algorithms;

import de.telnetec.geometry.ArcPoints;
import de.telnetec.geometry.Circle;
import de.telnetec.geometry.ElementCollection;
import de.telnetec.geometry.ElementLists;
import de.telnetec.geometry.GeometryElement;
import de.telnetec.geometry.GeometryModel;
import de.telnetec.geometry.MatrixTransform;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGPolygon;
import de.telnetec.geometry.PointMapping;
import de.telnetec.geometry.PointPosition;
import de.telnetec.geometry.Segment2;
import de.telnetec.geometry.SizedElement;
import de.telnetec.geometry.StateStream;
import de.telnetec.math.Complex;
import de.telnetec.math.Matrix;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

/**
 * This algorithm applies a matrix transform or a point mapping to an element.
 */

public class Transform extends Algorithm implements Definable, ConicShape {

    /**
     * scaleX is the transform's point matrix and scaleY its line matrix, both fetched from a
     * MatrixTransform; point vectors are multiplied by scaleX transposed, while line vectors and
     * conic matrices go through scaleY.
     */
    Matrix scaleX, scaleY;

    Matrix mapX, mapY;

    /**
     * Scratch samples drawn from a source line or conic in the mapping branch of recompute; they
     * are overwritten on every call.
     */
    Vec projected0 = new Vec();

    Vec projected1 = new Vec();

    Vec projected2 = new Vec();

    Vec mappedA = new Vec();

    Vec mappedB = new Vec();

    Vec mappedC = new Vec();

    /**
     * Set to inputs[1] by setSourceElement, and by setElements when targetType is 1 or 2.
     */
    PGElement sourceElement;

    /**
     * Stays -1 until setElementType or isConstructible assigns it. It is never set back to -1, so
     * an element that matches none of the checks leaves the old value in place.
     */
    int sourceType = -1;

    /**
     * A value of 1 selects the matrix branch of recompute and 2 the mapping branch; any other
     * value makes recompute do nothing.
     */
    int targetType = -1;

    /**
     * Only a segment source reports the two vectors; they are the output segment's start and end.
     */
    public boolean isConic() {
        return sourceType == 4;
    }

    public Vec getMajorAxis() {
        if (sourceType == 4) {
            // Returns the output's own vector object, so changing it changes the output.
            return ((Segment2) outputs[0]).start;
        }
        return Vec.ZERO;
    }

    public Vec getMinorAxis() {
        if (sourceType == 4) {
            return ((Segment2) outputs[0]).end;
        }
        return Vec.ZERO;
    }

    /**
     * Determines the type of the given element, either as source or as transform.
     */
    void setElementType(PGElement element) {
        // The checks run one after another without else, so an element that is an instance of
        // several of these classes ends with the code of the last match. One call can set
        // sourceType, targetType, both or neither, and nothing is reset first.
        if (element instanceof PointPosition) {
            sourceType = 0;
        }
        if (element instanceof GeometryElement) {
            sourceType = 1;
        }
        if (element instanceof Circle) {
            sourceType = 2;
        }
        if (element instanceof PGPolygon) {
            sourceType = 3;
        }
        if (element instanceof Segment2) {
            sourceType = 4;
        }
        if (element instanceof ArcPoints) {
            sourceType = 5;
        }
        if (element instanceof PointMapping) {
            targetType = 2;
        }
        if (element instanceof MatrixTransform) {
            targetType = 1;
        }
    }

    /* Required by computeMatrix */
    Vec axisX = new Vec();

    /**
     * axisX, axisY and the fields down to matrixA are computeMatrix's working space. They are
     * reused on every call instead of being allocated, so only result keeps anything past a call.
     */
    Vec axisY = new Vec();

    Vec tmpP = new Vec();

    Vec tmpR = new Vec();

    Complex cplxS = new Complex();

    Complex cplxT = new Complex();

    Matrix matrixU = new Matrix();

    Vec vecV = new Vec();

    Vec vecW = new Vec();

    Matrix matrixX = new Matrix();

    Vec vecY = new Vec();

    Vec vecZ = new Vec();

    Matrix matrixA = new Matrix();

    /**
     * Computes a matrix from the three given points and stores it in result.
     */
    public void computeMatrix(Vec transformed0, Vec transformed1, Vec transformed2, Matrix result) {
        axisX.setComplex6(0, 1, 1, 0, 0, 0);
        axisY.setComplex6(0, -1, 1, 0, 0, 0);
        // The cross product of two homogeneous points is the line joining them. vecZ joins
        // transformed1 and transformed2, vecY joins transformed0 and axisX, and matrixX is built
        // from that pair of lines.
        vecZ.setCross(transformed1, transformed2);
        vecY.setCross(transformed0, axisX);
        matrixX.setFromVectors(vecZ, vecY);
        // The second pair: vecV joins transformed0 and transformed1 and vecW joins transformed2
        // and axisX, so matrixU is built over the same four points.
        vecV.setCross(transformed0, transformed1);
        vecW.setCross(transformed2, axisX);
        matrixU.setFromVectors(vecV, vecW);
        // tmpR is axisY times matrixU, so cplxS ends as minus matrixU's quadratic value at axisY.
        // tmpP and cplxT give matrixX's value at axisY without the sign change.
        tmpR.copyFrom(axisY);
        tmpR.multiplyMatrix(matrixU);
        cplxS.setDot(axisY, tmpR);
        cplxS.negate();
        tmpP.copyFrom(axisY);
        tmpP.multiplyMatrix(matrixX);
        cplxT.setDot(axisY, tmpP);
        // These weights make the sum vanish at axisY. For example, if matrixX gives 2 and matrixU
        // gives 3 there, cplxS is -3 and cplxT is 2, and -3·2 + 2·3 = 0.
        matrixX.scale(cplxS);
        matrixU.scale(cplxT);
        matrixX.add(matrixU);
        matrixX.normalizeLargest();
        result.copyFrom(matrixX);
        result.normalize();
    }

    /**
     * Recomputes the output from the source element and the transform.
     */
    public void recompute() {
        if (sourceType == -1)
            setElementType(outputs[0]);
        // Each vector is first copied from the source, then multiplied in place and rescaled with
        // normalizeLargest, so the source element is only read.
        if (targetType == 1) {
            switch (sourceType) {
            case 0:
                (((PointPosition) outputs[0]).coordinate.copyFrom(((PointPosition) sourceElement).coordinate))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
            break;
            case 1:
                (((GeometryElement) outputs[0]).coordinate.copyFrom(((GeometryElement) sourceElement).coordinate))
                        .multiplyMatrixTransposed(scaleY).normalizeLargest();
            break;
            // The conic matrix becomes scaleY transposed times the source matrix times scaleY,
            // normalized after each product.
            case 2:
                ((Circle) outputs[0]).matrix.copyFrom(scaleY).transpose().normalize();
                ((Circle) outputs[0]).matrix.multiply(((Circle) sourceElement).matrix).normalize();
                ((Circle) outputs[0]).matrix.multiply(scaleY).normalize();
            break;
            // The source polygon is read from inputs[1]. Output vertex i is rebuilt from source
            // vertex i, and the loop is bounded by the output's vertex count, so both lists need
            // the length createElements gave them.
            case 3:
                Vector v0 = ((PGPolygon) outputs[0]).members;
                Vector v1 = ((PGPolygon) inputs[1]).members;
                for (int i = 0; i < v0.size(); i++) {
                    ((PointPosition) v0.elementAt(i)).coordinate
                            .copyFrom(((PointPosition) v1.elementAt(i)).coordinate).multiplyMatrixTransposed(scaleX).normalizeLargest();
                }
            break;
            // A segment's supporting line goes through scaleY, while its start, end and normal
            // vectors go through scaleX like points.
            case 4:
                (((Segment2) outputs[0]).coordinate.copyFrom(((Segment2) sourceElement).coordinate))
                        .multiplyMatrixTransposed(scaleY).normalizeLargest();
                (((Segment2) outputs[0]).start.copyFrom(((Segment2) sourceElement).start))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
                (((Segment2) outputs[0]).end.copyFrom(((Segment2) sourceElement).end))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
                (((Segment2) outputs[0]).normal.copyFrom(((Segment2) sourceElement).normal))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
            break;
            // An arc gets its conic matrix transformed as in case 2 and its three defining points
            // mapped like points.
            case 5:
                (((Circle) outputs[0]).matrix.copyFrom(scaleY)).transpose();
                ((Circle) outputs[0]).matrix.multiply(((Circle) sourceElement).matrix).multiply(scaleY).normalize();
                (((ArcPoints) outputs[0]).startPoint.copyFrom(((ArcPoints) sourceElement).startPoint))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
                (((ArcPoints) outputs[0]).endPoint.copyFrom(((ArcPoints) sourceElement).endPoint))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
                (((ArcPoints) outputs[0]).controlPoint
                        .copyFrom(((ArcPoints) sourceElement).controlPoint))
                        .multiplyMatrixTransposed(scaleX).normalizeLargest();
            break;
            }
        } else if (targetType == 2) {
            // A PointMapping maps points only, so lines and conics are rebuilt by computeMatrix
            // from three mapped samples, and a line comes out as a conic. A polygon source has
            // each vertex mapped as a point.
            switch (sourceType) {
            /**
             * Element is a point
             */
            case 0:
                (((PointPosition) outputs[0]).coordinate.copyFrom(((PointMapping) inputs[0])
                        .map(((PointPosition) sourceElement).coordinate))).normalizeLargest();
            break;
            /**
             * Element is a line
             */
            case 1:
                // Three samples are drawn from the line's coordinate by mapRandomized and mapped
                // through the PointMapping. computeMatrix turns the mapped samples into matrixA,
                // which becomes the matrix of the Circle output.
                projected0.mapRandomized(((GeometryElement) sourceElement).coordinate);
                projected1.mapRandomized(((GeometryElement) sourceElement).coordinate);
                projected2.mapRandomized(((GeometryElement) sourceElement).coordinate);
                mappedA.copyFrom(((PointMapping) inputs[0]).map(projected0)).normalizeLargest();
                mappedB.copyFrom(((PointMapping) inputs[0]).map(projected1)).normalizeLargest();
                mappedC.copyFrom(((PointMapping) inputs[0]).map(projected2)).normalizeLargest();
                computeMatrix(mappedA, mappedB, mappedC, matrixA);
                (((Circle) outputs[0]).matrix.copyFrom(matrixA)).normalize();
            break;
            /**
             * Element is a circle
             */
            case 2:
                // Same as the line case, except that the samples come from the source conic's
                // matrix via mapRandom.
                projected0.mapRandom(((Circle) sourceElement).matrix);
                projected1.mapRandom(((Circle) sourceElement).matrix);
                projected2.mapRandom(((Circle) sourceElement).matrix);
                mappedA.copyFrom(((PointMapping) inputs[0]).map(projected0)).normalizeLargest();
                mappedB.copyFrom(((PointMapping) inputs[0]).map(projected1)).normalizeLargest();
                mappedC.copyFrom(((PointMapping) inputs[0]).map(projected2)).normalizeLargest();
                computeMatrix(mappedA, mappedB, mappedC, matrixA);
                (((Circle) outputs[0]).matrix.copyFrom(matrixA)).normalize();
            break;
            /**
             * Element is a polygon
             */
            case 3:
                // Output vertex i is the image of source vertex i under the mapping, bounded by
                // the output's vertex count.
                Vector w0 = ((PGPolygon) outputs[0]).members;
                Vector w1 = ((PGPolygon) inputs[1]).members;
                for (int i = 0; i < w0.size(); i++) {
                    (((PointPosition) w0.elementAt(i)).coordinate.copyFrom(((PointMapping) inputs[0])
                            .map(((PointPosition) w1.elementAt(i)).coordinate))).normalizeLargest();
                }
            break;
            /**
             * Element is a segment
             */
            case 4:
                (((ArcPoints) outputs[0]).startPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((Segment2) sourceElement).start))).normalizeLargest();
                (((ArcPoints) outputs[0]).endPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((Segment2) sourceElement).normal))).normalizeLargest();
                (((ArcPoints) outputs[0]).controlPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((Segment2) sourceElement).end))).normalizeLargest();
                // The points are taken from the segment in the order start, normal, end:
                // startPoint maps start, endPoint maps normal and controlPoint maps end. These
                // output vectors then feed computeMatrix directly to give the arc's matrix.
                computeMatrix(((ArcPoints) outputs[0]).startPoint,
                        ((ArcPoints) outputs[0]).endPoint, ((ArcPoints) outputs[0]).controlPoint,
                        matrixA);
                (((ArcPoints) outputs[0]).matrix.copyFrom(matrixA)).normalize();
            break;
            /**
             * Element is an arc
             */
            case 5:
                (((ArcPoints) outputs[0]).startPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((ArcPoints) sourceElement).startPoint))).normalizeLargest();
                (((ArcPoints) outputs[0]).endPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((ArcPoints) sourceElement).endPoint))).normalizeLargest();
                (((ArcPoints) outputs[0]).controlPoint.copyFrom(((PointMapping) inputs[0])
                        .map(((ArcPoints) sourceElement).controlPoint))).normalizeLargest();
                // The three mapped arc points go to computeMatrix in the order startPoint,
                // endPoint, controlPoint to rebuild the arc's matrix.
                computeMatrix(((ArcPoints) outputs[0]).startPoint,
                        ((ArcPoints) outputs[0]).endPoint, ((ArcPoints) outputs[0]).controlPoint,
                        matrixA);
                (((ArcPoints) outputs[0]).matrix.copyFrom(matrixA)).normalize();
            break;
            }
        }
    }

    /**
     * Sets the inputs: the transform first, then the source element.
     */

    @Override
    public void setElements(PGElement[] elements) {
        // The array is cloned, so later writes into the caller's array do not reach inputs, though
        // the elements themselves are shared. Index 0 must hold the transform and index 1 the
        // source.
        inputs = (PGElement[]) elements.clone();
        // Only the transform is classified here, and only while targetType is still -1; sourceType
        // is left to isConstructible, setSourceElement or the lazy checks elsewhere.
        if (targetType == -1)
            setElementType(inputs[0]);
        // Any exception here, such as a failing cast or a missing inputs[1], is printed and
        // swallowed. Fields assigned before the failure keep their new values, and the rest keep
        // their old ones.
        try {
            if (targetType == 1) {
                scaleX = ((MatrixTransform) inputs[0]).getPointMatrix();
                scaleY = ((MatrixTransform) inputs[0]).getLineMatrix();
                sourceElement = inputs[1];
            } else if (targetType == 2) {
                mapX = ((PointMapping) inputs[0]).getFirstMatrix();
                mapY = ((PointMapping) inputs[0]).getSecondMatrix();
                sourceElement = inputs[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs inputs to hold at least two slots already. The new source is stored before it is
     * classified, and if it matches none of the source classes, the previous sourceType remains.
     */
    public void setSourceElement(PGElement e) {
        inputs[1] = e;
        sourceElement = inputs[1];
        setElementType(inputs[1]);
    }

    /**
     * Classifies the new transform before storing it, then refetches the matrices for targetType 1
     * or 2. The output is not rebuilt, so recompute picks up the new transform on its next call.
     */
    public void setTargetElement(PGElement e) {
        setElementType(e);
        inputs[0] = e;
        if (targetType == 1) {
            scaleX = ((MatrixTransform) inputs[0]).getPointMatrix();
            scaleY = ((MatrixTransform) inputs[0]).getLineMatrix();
        } else if (targetType == 2) {
            mapX = ((PointMapping) inputs[0]).getFirstMatrix();
            mapY = ((PointMapping) inputs[0]).getSecondMatrix();
        }
    }

    public PGElement[] createElements(Dispatcher dispatcher) {
        if (sourceType == -1)
            setElementType(inputs[1]);
        if (targetType == -1)
            setElementType(inputs[0]);
        // The frame comes from the transform input's algorithm, so inputs[0].algorithm must be
        // set; the frame is used only for usesRadiusMetric.
        GeometryModel is = inputs[0].algorithm.getFrame();
        switch (sourceType) {
        case 0:/* Point */
            outputs = new PGElement[] { new PointPosition(dispatcher) };
        break;
        // A line stays a line under a matrix transform but becomes a Circle under a point mapping,
        // which matches what recompute writes for each case.
        case 1:/* Line */
            if (targetType == 1)
                outputs = new PGElement[] { new GeometryElement(dispatcher) };
            if (targetType == 2) {
                outputs = new PGElement[] { new Circle(dispatcher) };
                ((Circle) outputs[0]).useRadiusMetric = is.usesRadiusMetric();
            }
        break;
        // Under a matrix transform, the output takes useRadiusMetric, isHyperbolic or isElliptic
        // only when both the source conic and the transform carry that flag. Under a mapping, only
        // the radius metric is taken, and it comes from the frame.
        case 2:/* Conic */
            outputs = new PGElement[] { new Circle(dispatcher) };
            if (targetType == 2)
                ((Circle) outputs[0]).useRadiusMetric = is.usesRadiusMetric();
            if (targetType == 1) {
                if (((Circle) inputs[1]).useRadiusMetric && ((MatrixTransform) inputs[0]).isEuclidean) {
                    ((Circle) outputs[0]).useRadiusMetric = true;
                }
                if (((Circle) inputs[1]).isHyperbolic && ((MatrixTransform) inputs[0]).isHyperbolic) {
                    ((Circle) outputs[0]).isHyperbolic = true;
                }
                if (((Circle) inputs[1]).isElliptic && ((MatrixTransform) inputs[0]).isElliptic) {
                    ((Circle) outputs[0]).isElliptic = true;
                }
            }
        break;
        // One fresh PointPosition is made per source vertex, counted at this moment.
        case 3:/* Polygon */
            outputs = new PGElement[] { new PGPolygon(dispatcher) };
            int i = ((PGPolygon) inputs[1]).members.size();
            for (int j = 0; j < i; j++) {
                ((PGPolygon) outputs[0]).members.addElement(new PointPosition(dispatcher));
            }
        break;
        // Under a matrix the image is a Segment2 with new start and end vectors; under a mapping
        // it is an ArcPoints with three new point vectors and useRadiusMetric set.
        case 4:/* Segment */
            if (targetType == 1) { /* Line */
                outputs = new PGElement[] { new Segment2(dispatcher) };
                ((Segment2) outputs[0]).start = new Vec();
                ((Segment2) outputs[0]).end = new Vec();
            }
            if (targetType == 2) { /* Conic */
                outputs = new PGElement[] { new ArcPoints(dispatcher) };
                ((ArcPoints) outputs[0]).useRadiusMetric = true;
                ((ArcPoints) outputs[0]).startPoint = new Vec();
                ((ArcPoints) outputs[0]).endPoint = new Vec();
                ((ArcPoints) outputs[0]).controlPoint = new Vec();
            }
        break;
        // An arc stays an ArcPoints for both transform types. With a matrix, the flags are copied
        // as for conics, with the transform read through SizedElement. With a mapping, only
        // useRadiusMetric is copied from the source.
        case 5:/* Arc */
            if (targetType == 1) {
                outputs = new PGElement[] { new ArcPoints(dispatcher) };
                ((ArcPoints) outputs[0]).startPoint = new Vec();
                ((ArcPoints) outputs[0]).endPoint = new Vec();
                ((ArcPoints) outputs[0]).controlPoint = new Vec();
                if (((Circle) inputs[1]).useRadiusMetric && ((SizedElement) inputs[0]).isEuclidean) {
                    ((Circle) outputs[0]).useRadiusMetric = true;
                }
                if (((Circle) inputs[1]).isHyperbolic && ((SizedElement) inputs[0]).isHyperbolic) {
                    ((Circle) outputs[0]).isHyperbolic = true;
                }
                if (((Circle) inputs[1]).isElliptic && ((SizedElement) inputs[0]).isElliptic) {
                    ((Circle) outputs[0]).isElliptic = true;
                }
            }
            if (targetType == 2) {
                outputs = new PGElement[] { new ArcPoints(dispatcher) };
                ((ArcPoints) outputs[0]).startPoint = new Vec();
                ((ArcPoints) outputs[0]).endPoint = new Vec();
                ((ArcPoints) outputs[0]).controlPoint = new Vec();
                if (((Circle) inputs[1]).useRadiusMetric) {
                    ((Circle) outputs[0]).useRadiusMetric = true;
                }
            }
        break;
        }
        outputs[0].algorithm = this;
        return outputs;
    }

    /**
     * Adds the output's points to the state stream.
     */
    @Override
    public void addPoints(StateStream stream, ElementLists lists) {
        // The superclass registers its usual vectors first. This method adds only the extra
        // vectors that polygon, segment and arc outputs carry, and adds each one to both stream
        // and lists.
        super.addPoints(stream, lists);
        switch (sourceType) {
        /** Polygon */
        case 3:
            int i = ((PGPolygon) outputs[0]).members.size();
            for (int j = 0; j < i; j++) {
                stream.add(((PointPosition) ((PGPolygon) outputs[0]).members.get(j)).coordinate);
                lists.add(((PointPosition) ((PGPolygon) outputs[0]).members.get(j)).coordinate);
            }
        break;
        /** Segment (image is line or arc) */
        case 4:
            switch (targetType) {
            case 1: // Line
                stream.add(((Segment2) outputs[0]).start);
                stream.add(((Segment2) outputs[0]).end);
                stream.add(((Segment2) outputs[0]).normal);
                lists.add(((Segment2) outputs[0]).start);
                lists.add(((Segment2) outputs[0]).end);
                lists.add(((Segment2) outputs[0]).normal);
            break;
            case 2: // Arc
                stream.add(((ArcPoints) outputs[0]).startPoint);
                stream.add(((ArcPoints) outputs[0]).endPoint);
                stream.add(((ArcPoints) outputs[0]).controlPoint);
                lists.add(((ArcPoints) outputs[0]).startPoint);
                lists.add(((ArcPoints) outputs[0]).endPoint);
                lists.add(((ArcPoints) outputs[0]).controlPoint);
            break;
            }
        break;
        /** Arc (image is arc) */
        case 5:
            stream.add(((ArcPoints) outputs[0]).startPoint);
            stream.add(((ArcPoints) outputs[0]).endPoint);
            stream.add(((ArcPoints) outputs[0]).controlPoint);
            lists.add(((ArcPoints) outputs[0]).startPoint);
            lists.add(((ArcPoints) outputs[0]).endPoint);
            lists.add(((ArcPoints) outputs[0]).controlPoint);
        break;
        }
    }

    /**
     * Removes the output's points from the state stream.
     */
    @Override
    public void removePoints(StateStream stream, ElementLists lists) {
        // Mirrors addPoints case for case, so the two must be changed together to keep the same
        // vectors registered and removed.
        super.removePoints(stream, lists);
        switch (sourceType) {
        /** Polygon */
        case 3:
            int i = ((PGPolygon) outputs[0]).members.size();
            for (int j = 0; j < i; j++) {
                stream.remove(((PointPosition) ((PGPolygon) outputs[0]).members.elementAt(j)).coordinate);
                lists.remove(((PointPosition) ((PGPolygon) outputs[0]).members.elementAt(j)).coordinate);
            }
        break;
        /** Segment (image is line or arc) */
        case 4:
            switch (targetType) {
            case 1: // Line
                stream.remove(((Segment2) outputs[0]).start);
                stream.remove(((Segment2) outputs[0]).end);
                stream.remove(((Segment2) outputs[0]).normal);
                lists.remove(((Segment2) outputs[0]).start);
                lists.remove(((Segment2) outputs[0]).end);
                lists.remove(((Segment2) outputs[0]).normal);
            break;
            case 2: // Arc
                stream.remove(((ArcPoints) outputs[0]).startPoint);
                stream.remove(((ArcPoints) outputs[0]).endPoint);
                stream.remove(((ArcPoints) outputs[0]).controlPoint);
                lists.remove(((ArcPoints) outputs[0]).startPoint);
                lists.remove(((ArcPoints) outputs[0]).endPoint);
                lists.remove(((ArcPoints) outputs[0]).controlPoint);
            break;
            }
        break;
        /** Arc (image is arc) */
        case 5:
            stream.remove(((ArcPoints) outputs[0]).startPoint);
            stream.remove(((ArcPoints) outputs[0]).endPoint);
            stream.remove(((ArcPoints) outputs[0]).controlPoint);
            lists.remove(((ArcPoints) outputs[0]).startPoint);
            lists.remove(((ArcPoints) outputs[0]).endPoint);
            lists.remove(((ArcPoints) outputs[0]).controlPoint);
        break;
        }
    }

    /**
     * Points, conics and lines are counted together as elements. One element alone gives 1, a lone
     * polygon gives 2, two or more elements give 3 whatever the polygons, and two or more polygons
     * with at most one element give 4. One element plus one polygon matches no rule and falls
     * through to 0, as does an empty selection.
     */
    public int getConstructionType(ElementCollection construction) {
        int elements = construction.countPoints() + construction.countConics() + construction.countLines();
        int polygons = construction.countPolygons();
        if (elements == 0 && polygons == 0) {
            return 0;
        }
        if (elements == 1 && polygons == 0) {
            return 1;
        }
        if (elements == 0 && polygons == 1) {
            return 2;
        }
        if (elements > 1) {
            return 3;
        }
        if (polygons > 1) {
            return 4;
        }
        return 0;

    }

    /**
     * sourceType must already be set, normally by isConstructible; at -1 no case matches and
     * inputs stay as they were. The first polygon always goes first as the transform. The source
     * comes from the getter for its kind, so a segment comes from getLine and an arc from
     * getConic.
     */
    public void construct(ElementCollection construction) {
        switch (sourceType) {
        case 0:// point
            setElements(new PGElement[] { construction.getPolygon(0), construction.getPoint(0) });
        break;
        case 1:// line
            setElements(new PGElement[] { construction.getPolygon(0), construction.getLine(0) });
        break;
        case 2:// conic
            setElements(new PGElement[] { construction.getPolygon(0), construction.getConic(0) });
        break;
        case 3:// region
            setElements(new PGElement[] { construction.getPolygon(0), construction.getRegion(0) });
        break;
        case 4: // segment
            setElements(new PGElement[] { construction.getPolygon(0), construction.getLine(0) });
        break;
        case 5:// arc
            setElements(new PGElement[] { construction.getPolygon(0), construction.getConic(0) });
        break;
        }
    }

    /**
     * Requires exactly one polygon, then tries point, line, conic and region in that order and
     * stops at the first count of exactly one. For example, one polygon with one point and one
     * line gives sourceType 0. sourceType is written only when true is returned.
     */
    public boolean isConstructible(ElementCollection construction) {
        if (construction.countPolygons() == 1) {
            if (construction.countPoints() == 1) { // 0 -> point
                sourceType = 0;
                return true;
            }
            if (construction.countLines() == 1) {
                // Within the line and conic checks, a Segment2 is told apart as type 4 and an
                // ArcPoints as type 5.
                if (construction.getLine(0) instanceof Segment2) { // 4 -> segment
                    sourceType = 4;
                    return true;
                }
                sourceType = 1; // 1 -> line
                return true;
            }
            if (construction.countConics() == 1) {
                if (construction.getConic(0) instanceof ArcPoints) { // 5 -> arc
                    sourceType = 5;
                    return true;
                }
                sourceType = 2; // 2 -> conic
                return true;
            }
            if (construction.countRegions() == 1) {
                sourceType = 3; // 3-> region
                return true;
            }
        }
        return false;
    }

}
