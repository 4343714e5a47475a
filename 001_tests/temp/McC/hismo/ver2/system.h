// Version 2: one more method in each class, the first global function, the second variable.
namespace first_namespace {

class FirstClass {
public:
	void firstMethod(int count);
	int secondMethodFirstClass(const char* name, double ratio);
private:
	int firstAttribute;
};

class SecondClass {
public:
	void secondMethod();
	bool isReady();
};

}

namespace global_functions {
int firstGlobalFunction(int value);
}

namespace global_variables {
int firstGlobalVariable = 0;
double secondGlobalVariable;
}
